/*
 * Shows a map where the user's own position is fetched once and marked, and each tap places or
 * moves one selected marker. Two coordinate pairs are shared across the handlers:
 * mylatitude/mylongitude, filled by the location callback, and latitude/longitude, filled by map
 * taps. For both pairs, 0,0 means not yet set. The Go button turns both pairs into a maps
 * directions link. The address-detail button sends the tapped point to a reverse-geocoding service
 * and, when the reply is usable, keeps it in a static field and switches screens.
 */
package com.syvarex.paritus;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.syvarex.paritus.data.ReverseGeocoding;
import com.syvarex.paritus.helpers.LocationHelper;
import com.syvarex.paritus.helpers.ServiceRequest;
import com.syvarex.paritus.helpers.ServiceRequestEventListener;
import com.syvarex.paritus.information.Constants;
import com.syvarex.paritus.information.ServiceURLs;

import java.lang.reflect.Type;
import java.util.Locale;

public class ReverseGeocodingActivity extends MasterActivity {

	GoogleMap googleMap;
	Marker selectedMarker;
	
    /**
     * Own position in degrees, set only by SetMyLocation; both zero means no location has arrived
     * yet, which the Go button checks first.
     */
    double mylatitude=0;
    double mylongitude=0;
    
    /**
     * Point last tapped on the map; both zero means nothing is selected, which blocks navigation,
     * address detail and sharing.
     */
    double latitude=0;
    double longitude=0;
    
    ProgressDialog pd;
	/**
	 * Last reverse-geocoding reply, public and static so it outlives this activity; reset to null
	 * on each creation so a reply from an earlier visit is not left in place.
	 */
	public static ReverseGeocoding reverseData = null;
    
	Button btnAddressDetail;
	Button btnGo;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of it in the base class during creation
        // already sees this value.
        ActivityName = "ReverseGeocodingActivity";
        
        super.onCreate(savedInstanceState);

        reverseData = null;
        
        setContentView(R.layout.activity_map);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Any exception while wiring the buttons or building the map is caught here and only
		// reported with a short toast; the activity stays open.
		try {
			initialize();
			
			// Loading map
			initilizeMap();
			
		} catch (Exception e) {
			e.printStackTrace();
        	Toast.makeText(getApplicationContext(),
        	getResources().getString(R.string.MyMapNewActivity_MapCanNotBeDisplayed), Toast.LENGTH_SHORT).show();
		}
    }

	private void initialize(){
        pd = new ProgressDialog(this);
        pd.setMessage("Yükleniyor");
        pd.setCancelable(false);

		btnAddressDetail = (Button) findViewById(R.id.btnAddressDetail);
		btnAddressDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnAddressDetail_Click();
			}
		});
		
		btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Own location is checked before the target, so with neither pair set the user is
				// told about the missing location rather than the missing target.
				if(mylatitude == 0 && mylongitude == 0){
					Toast.makeText(ReverseGeocodingActivity.this, "Konumunuz alınamadığı için bu özelliği kullanamazsınız.", Toast.LENGTH_SHORT).show();
				}else if(latitude == 0 && longitude == 0){
					Toast.makeText(ReverseGeocodingActivity.this, "Lütfen önce gitmek istediğiniz noktayı seçiniz.", Toast.LENGTH_SHORT).show();
				}else{
					StartNavigation();
				}
			}
		});
	}

    /**
     * function to load map. If map is not created it will create it for you
     * */
    private LocationManager locationMgr;
    /**
     * Runs from onCreate and again from every onResume. The null check means the map, the location
     * request and the tap listener are set up only once, while a map that failed to load is tried
     * again on resume.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mapf);
            googleMap = mapFragment.getMap();
            
            // check if map is created successfully or not
            if (googleMap == null) {
            	Toast.makeText(getApplicationContext(),
            	getResources().getString(R.string.MyMapNewActivity_MapCanNotBeDisplayed), Toast.LENGTH_SHORT).show();
            }else{
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                
                // The waiting indicator shown here is dismissed by the handler below once any
                // location message arrives.
                ProgressShowWaiting();
                locationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                
        		// Created on the UI thread, so LocationHelper's messages are handled there and can
        		// touch the map and show toasts directly.
        		Handler handler = new Handler() {
            		@Override 
            		public void handleMessage(Message m) {
            			Log.d("MapActivity", "Handler returned with message: " + m.toString());
            			
            			if(m.what == LocationHelper.MESSAGE_CODE_LOCATION_FOUND){
            				// Coordinates arrive as integers in millionths of a degree, e.g. arg1
            				// 41008200 becomes 41.0082 degrees.
            				SetMyLocation(m.arg1/1e6, m.arg2/1e6);
            			}else if(m.what == LocationHelper.MESSAGE_CODE_LOCATION_NULL){
            				Toast.makeText(ReverseGeocodingActivity.this, "Konumunuz alınamadı, lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
            			}
            			else if(m.what == LocationHelper.MESSAGE_CODE_PROVIDER_NOT_PRESENT){
            				Toast.makeText(ReverseGeocodingActivity.this, "Bu hizmeti kullanabilmek için internetinizin açık olması gerekmektedir.", Toast.LENGTH_SHORT).show();
            			}

            			// Dismissed for every message, including codes that none of the branches
            			// above handle.
            			ProgressDismiss();
            		}
        		};
        		
        		LocationHelper myLoc = new LocationHelper(locationMgr, handler, "MapActivity");
        		myLoc.getCurrentLocation(30);
        		
        		// Each tap overwrites the selected point; only one selection marker exists,
        		// created on the first tap and moved on later taps.
        		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					
					@Override
					public void onMapClick(LatLng dLatLng) {
						latitude = dLatLng.latitude; 
						longitude = dLatLng.longitude;
						
						if(selectedMarker==null){
							selectedMarker = googleMap.addMarker(
									new MarkerOptions().position(dLatLng)
									.title(getResources().getString(R.string.MyMapNewActivity_Address))
									.snippet("Seçilen Adres")
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.selectedmarker))
									);
						}else{
							selectedMarker.setPosition(dLatLng);
						}
					}
				});
            }
        }
    }

    /**
     * Adds a new own-location marker on each call and centres the camera on it at zoom 16. The
     * parameters shadow the selected-point fields, so only mylatitude and mylongitude change here.
     */
    private void SetMyLocation(double latitude, double longitude){
    	mylatitude = latitude;
        mylongitude = longitude;
        
        LatLng sfLatLng = new LatLng(latitude, longitude);
        Marker marker = googleMap.addMarker(new MarkerOptions()
        .position(sfLatLng)
        .title(getResources().getString(R.string.MyMapNewActivity_Address))
        .snippet("Konumunuz").icon(BitmapDescriptorFactory.fromResource(R.drawable.mymarker)));
        marker.showInfoWindow();

        CameraPosition cameraPosition = new CameraPosition.Builder().target(sfLatLng).zoom(16).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    
     @Override
    protected void onResume() {
        super.onResume();
        initilizeMap();
    }
     
 	private void StartNavigation(){
 		// Locale.ENGLISH keeps a dot as the decimal separator, so 41.0082 is written as 41.008200
 		// rather than with a comma; %f always gives six decimals.
 		String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
 			     mylatitude, mylongitude, "Konumunuz",
 			     latitude, longitude, "Hedef");
 			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
 			// First targets the Maps app's own activity. If that activity is absent, the same link
 			// is offered to any viewer, and a toast is shown only when nothing can open it.
 			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
 			try
 			{
 			    startActivity(intent);
 			}
 			catch(ActivityNotFoundException ex)
 			{
 			    try
 			    {
 			        Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
 			        startActivity(unrestrictedIntent);
 			    }
 			    catch(ActivityNotFoundException innerEx)
 			    {
 			        Toast.makeText(this, "Lütfen harita uygulamasını kurunuz.", Toast.LENGTH_SHORT).show();
 			    }
 			}    
 	}
 	
 	private void btnAddressDetail_Click(){
 		// Needs a tapped point; the request carries it as decimal strings along with the service
 		// key and fixed command and format values.
 		if(latitude == 0 && longitude == 0){
 			Toast.makeText(this, "Lütfen önce nokta seçiniz.", Toast.LENGTH_SHORT).show();
 		}else{
 			ProgressShowWaiting();
 			
 			final Type t = new TypeToken<ReverseGeocoding>(){}.getType();
 			ServiceRequest<ReverseGeocoding> request = new ServiceRequest<ReverseGeocoding>(ServiceURLs.getReverseGeocodingUrl(), t);
 			request.AddParam("Key", Constants.getLocaitonboxApiKey());
 			request.AddParam("Cmd", "Geocode");
 			request.AddParam("Typ", "JSON");
 			request.AddParam("Latitude", String.valueOf(latitude));
 			request.AddParam("Longitude", String.valueOf(longitude));
 			
 			request.addServiceEventListener(new ServiceRequestEventListener<ReverseGeocoding>() {
 				
 				@Override
 				public void OnHttpRequestFinished(ReverseGeocoding result) {
 					// Stored in the static field before the work is posted to the UI thread, so it
 					// is already set when the detail screen is opened.
 					reverseData = result;
 					
 					runOnUiThread(new Runnable() {
 						
 						@Override
 						public void run() {
 							// A Reslevel of zero is treated as a failed lookup and any other value
 							// opens the detail screen; the dialog is dismissed in both cases.
 							if(reverseData.getGeocode().getReslevel() != 0){
 								ChangeScreen(ReverseDetailActivity.class);
 							}
 							else{
 								Toast.makeText(ReverseGeocodingActivity.this, "Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
 			                }
 							
 							ProgressDismiss();
 						}
 					});
 				}
 				
 				@Override
 				public void OnHttpRequestError() {
 					runOnUiThread(new Runnable() {
 						
 						@Override
 						public void run() {
 							Toast.makeText(ReverseGeocodingActivity.this, "Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
 							ProgressDismiss();
 						}
 					});
 				}
 			});
 			
 			request.SendRequestAsync();
 		}
 	}

 	 @Override
 	public void btnShare_Click(){
 		// Shares the selected map point, not the user's own position, with both coordinates passed
 		// as decimal strings.
 		if(latitude == 0 && longitude == 0){
 			Toast.makeText(this, "Lütfen önce nokta seçiniz.", Toast.LENGTH_SHORT).show();
 		}else{
 			Share("Konumum", String.valueOf(latitude), String.valueOf(longitude));
 		}
 	}
}
