/*
 * Gets one device location and sends it to the given Handler as a Message. The message's what
 * field is a status code, and arg1 and arg2 hold latitude and longitude times 1E6.
 * getCurrentLocation uses a last known fix if one is recent enough. Otherwise it listens on each
 * provider enabled at construction until one reports, one goes out of service, or the timeout
 * passes. Every way of ending a listen goes through endListenForLocation, which removes both
 * listeners and the pending timeout before sending the message.
 */
package com.syvarex.paritus.helpers;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Date;

public class LocationHelper {
	
	public final static int MESSAGE_CODE_LOCATION_FOUND = 1;
	public final static int MESSAGE_CODE_LOCATION_NULL = 2;
	public final static int MESSAGE_CODE_PROVIDER_NOT_PRESENT = 3;
	
	/**
	 * 100*60*60*1000 = 360,000,000 ms, which is 100 hours and still within int range.
	 */
	final private static long FIX_RECENT_BUFFER_TIME = 100*60*60*1000; //100 hr buffer
	
	private LocationManager locationMgr;
	private LocationListener locationListenerGps;
	private LocationListener locationListenerNetwork;
	private Handler handler;
	private Runnable handlerCallback;
	private String logTag;
	/**
	 * Both flags are read once in the constructor, so a provider enabled later is not used by this
	 * instance.
	 */
	boolean gps_enabled=false;
	boolean network_enabled=false;

	public LocationHelper(LocationManager lm, Handler h, String tag){
		locationMgr = lm;
		locationListenerGps = new LocationListenerImpl();
		locationListenerNetwork = new LocationListenerImpl();
		handler = h;
		// Although it is a Thread, it is only posted to the handler as a Runnable, so run executes
		// on the handler's thread and sends MESSAGE_CODE_LOCATION_NULL.
		handlerCallback = new Thread() {
    		public void run() {
                endListenForLocation(null); 
            }
        };
        
        // If isProviderEnabled throws, the exception is swallowed and the flag stays false.
        try{            
			gps_enabled=locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex){}
        
        try{
			network_enabled=locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex){}
        
        logTag = tag;
	}
	
	/**
	 * seconds is how long to listen when no recent fix is known.
	 */
	public void getCurrentLocation(int seconds){
		//Check location provider.
		if(!(gps_enabled || network_enabled)){
			Log.d(logTag, "Location provideName null, provider is not enabled or not present.");
			sendLocationToHandler(MESSAGE_CODE_PROVIDER_NOT_PRESENT, 0, 0);
		} else {
			//Check if last known location is present and recent, if so, use it.
			Location lastLoc = getLastKnownLocation();
			
			if (lastLoc!=null)
				Log.d(logTag, "TLast known location recent, using it: " + lastLoc.toString());
			// getLastKnownLocation already returns only recent fixes or null, so the time test
			// here repeats the same 100-hour rule.
			if(lastLoc != null && (lastLoc.getTime() >= System.currentTimeMillis()-FIX_RECENT_BUFFER_TIME)){
				Log.d(logTag, "Last known location recent, using it: " + lastLoc.toString());
				// The cast truncates: a latitude of 39.9208 is sent as arg1 = 39920800.
				sendLocationToHandler(MESSAGE_CODE_LOCATION_FOUND, (int) (lastLoc.getLatitude()*1E6), (int) (lastLoc.getLongitude()*1E6));
				Log.i("Location", "Provider: " + lastLoc.getProvider());
				Log.i("Location", "Latitude: " + lastLoc.getLatitude() + " Longitude: " + lastLoc.getLongitude());
			    Date locationDate=new Date(lastLoc.getTime());
				Log.i("Location", "Time: " + locationDate.toString());
			} else {
				Log.d(logTag, "Last location NOT recent, setting up location listener to get newer update.");
				listenForLocation(seconds);
			}
		}
	}
	
	/**
	 * Returns the better of the two cached fixes, or null if neither is within 100 hours. If both
	 * are recent, GPS wins unless the network fix is more than 60 s newer. For example, a network
	 * fix 90 s newer is chosen, but one 30 s newer is not. If only one is recent, that one is
	 * returned.
	 */
	public Location getLastKnownLocation(){
		Location gps_loc = null, net_loc = null;
		if(gps_enabled)
            gps_loc=locationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(network_enabled)
            net_loc=locationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(gps_loc != null && net_loc != null && gps_loc.getTime() >= System.currentTimeMillis()-FIX_RECENT_BUFFER_TIME 
				&& net_loc.getTime() >= System.currentTimeMillis()-FIX_RECENT_BUFFER_TIME) {
			// Empty on purpose: a newer GPS fix stays in gps_loc.
			if(gps_loc.getTime() > net_loc.getTime()) {
				
			} else if(net_loc.getTime() > gps_loc.getTime()+1000*60 ) {
				// 1000*60 is 60,000 ms, the lead the network fix needs to replace GPS.
				gps_loc = net_loc;
			}
        } else {
        	if(gps_loc != null && gps_loc.getTime() >= System.currentTimeMillis()-FIX_RECENT_BUFFER_TIME) {
	
	        } else {
	        	if(net_loc != null && net_loc.getTime() >= System.currentTimeMillis()-FIX_RECENT_BUFFER_TIME) {
	        		gps_loc = net_loc;
	        	} else {
	        		gps_loc = null;
	        	}
	        }
        }
		
		return gps_loc;
	}
	
	/**
	 * Message.obtain targets handler, so the message is delivered on that handler's thread.
	 */
	private void sendLocationToHandler(int statusCode, int latE6, int lonE6){
		Message msg = Message.obtain(handler, statusCode, latE6, lonE6);
		handler.sendMessage(msg);
	}
	
	/**
	 * A minimum time and distance of 0 take the first update as soon as it comes; the first fix
	 * then ends listening. For example, seconds = 30 posts the timeout 30000 ms ahead.
	 */
	private void listenForLocation(int seconds){
		if(gps_enabled)
			locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		if(network_enabled)
			locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
		// Each enabled provider is asked, and whichever reports first wins. After seconds*1000 ms the
		// callback ends the wait with no location.
		handler.postDelayed(handlerCallback, seconds*1000);
	}
	
	/**
	 * Called for the first fix, for an OUT_OF_SERVICE status, and for the timeout.
	 */
	private void endListenForLocation(Location loc){
		// Both listeners are removed, so the other provider cannot send a second result.
		locationMgr.removeUpdates(locationListenerGps);
		locationMgr.removeUpdates(locationListenerNetwork);
		// Cancels the pending timeout, so a found location is not followed by a
		// MESSAGE_CODE_LOCATION_NULL.
		handler.removeCallbacks(handlerCallback);

		//Return location to the handler.
		if(loc != null){
			Log.i("Location", "Provider: " + loc.getProvider());
			Log.i("Location", "Latitude: " + loc.getLatitude() + " Longitude: " + loc.getLongitude());
		    Date locationDate=new Date(loc.getTime());
			Log.i("Location", "Time: " + locationDate.toString());
			
			sendLocationToHandler(MESSAGE_CODE_LOCATION_FOUND, (int) (loc.getLatitude()*1E6), (int) (loc.getLongitude()*1E6));
		} else {
			sendLocationToHandler(MESSAGE_CODE_LOCATION_NULL, 0, 0);
		}
	}
	
	
	/**
	 * Listener for getting location updates.
	 */
	private class LocationListenerImpl implements LocationListener{

		/**
		 * A null location is ignored and listening continues.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				Log.d(logTag, "Location changed to:" + loc.toString());
				endListenForLocation(loc);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		/**
		 * Only OUT_OF_SERVICE ends the wait, and it ends it with no location even if the other
		 * provider is still listening; other statuses are only logged.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(logTag, "Location status changed to:" + status);
			switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
					endListenForLocation(null);
					break;
			}
		}
	
	}

}
