/*
 * Base screen that offers progress-dialog helpers around one shared ProgressDialog and a family of
 * ChangeScreen methods. Each ChangeScreen variant builds an Intent for the target activity, may
 * set an action and put extras, and then goes through ChangeScreenBase to startAnimatedActivity.
 * pd is not assigned in this class, so something has to create it before the show or
 * ProgressIsShowing methods run, or they throw NullPointerException. The UIThread variants post
 * their work with runOnUiThread so it can be called from background callbacks.
 */
package com.syvarex.paritus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class BaseActivity extends AnimatedActivity {

	/**
	 * One dialog reused by every progress method; its title and message carry over between calls.
	 */
	ProgressDialog pd;
	
	public void ProgressShow() {
		pd.setMessage("Yükleniyor...");
		pd.show();
	}
	
	public void ProgressShowWaiting() {
		pd.setMessage("Lütfen bekleyiniz...");
		pd.show();
	}
	
	/**
	 * Also sets a title; because pd is reused, that title stays on later ProgressShow or
	 * ProgressShowWaiting calls, which only change the message.
	 */
	public void ProgressShowWithText(String text) {
		pd.setTitle("Lütfen bekleyiniz");
		pd.setMessage(text);
		pd.show();
	}
	/**
	 * Posted to the UI thread so it can be called from any thread; any exception, including a null
	 * pd, is swallowed. The show methods call pd directly and so belong on the UI thread.
	 */
	public void ProgressDismiss() {		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try { pd.dismiss(); } catch (Exception e) {}
				
			}
		});
	}
	
	public boolean ProgressIsShowing() {
		return pd.isShowing();
	}
	
	/**
	 * Single funnel: every public ChangeScreen variant starts its Intent here.
	 */
	private void ChangeScreenBase(Intent i){		
		startAnimatedActivity(i);
	}
	
	public void ChangeScreen(Intent i){
		ChangeScreenBase(i);
	}
	
	public void ChangeScreen(Class<?> cls){
		Intent i = new Intent(this, cls);
		ChangeScreenBase(i);
	}
	
	/**
	 * For callers off the UI thread, such as network callbacks.
	 */
	public void ChangeScreenUIThread(final Class<?> cls){

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ChangeScreen(cls);
									
			}
		});
		
	}
	
	public void FinishUIThread(){		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				finish();
								
			}
		});
	}
	
	/**
	 * Coordinates go in as double extras under MapActivity's keys, so the receiver has to read
	 * doubles.
	 */
	public void ChangeScreenForMap(double lat, double lon, String normalizedAddress){
		Intent i = new Intent(this, MapActivity.class);
		i.putExtra(MapActivity.PARAM_LATITUDE, lat);
		i.putExtra(MapActivity.PARAM_LONGITUDE, lon);
		i.putExtra(MapActivity.PARAM_ADDRESS, normalizedAddress);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithAction(Class<?> cls, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		ChangeScreenBase(i);
	}
	
	/**
	 * The overloads differ by extra type (int, String, long, Parcelable and others); putExtra
	 * stores the static type, so an int extra has to be read back with getIntExtra.
	 */
	public void ChangeScreenWithParam(Class<?> cls, String paramName, int paramValue){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName, paramValue);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParam(Class<?> cls, String paramName, String paramValue){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName, paramValue);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParam(Class<?> cls, String paramName1, String paramValue1, String paramName2, String paramValue2){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName1, paramValue1);
		i.putExtra(paramName2, paramValue2);
		ChangeScreenBase(i);
	}
	
	
	public void ChangeScreenWithParamAndAction(Class<?> cls, String paramName, int paramValue, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		i.putExtra(paramName, paramValue);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParamAndAction(Class<?> cls, String paramName1, String paramValue1, String paramName2, String paramValue2, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		i.putExtra(paramName1, paramValue1);
		i.putExtra(paramName2, paramValue2);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParamAndAction(Class<?> cls, String paramName1, String paramValue1, String paramName2, String paramValue2, String paramName3, Boolean paramValue3, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		i.putExtra(paramName1, paramValue1);
		i.putExtra(paramName2, paramValue2);
		i.putExtra(paramName3, paramValue3);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParamAndAction(Class<?> cls, String paramName1, String paramValue1, String paramName2, String paramValue2, String paramName3, Boolean paramValue3, String paramName4, String paramValue4, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		i.putExtra(paramName1, paramValue1);
		i.putExtra(paramName2, paramValue2);
		i.putExtra(paramName3, paramValue3);
		i.putExtra(paramName4, paramValue4);
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParam(Class<?> cls, String paramName, long paramValue){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName, paramValue);
		ChangeScreenBase(i);
	}
	
	/**
	 * Every map entry becomes a String extra; an empty map adds none.
	 */
	public void ChangeScreenWithParamAndAction(Class<?> cls, Map<String, String> paramNamesAndValues, String action){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		for(Map.Entry<String, String> entry: paramNamesAndValues.entrySet()){
			i.putExtra(entry.getKey(), entry.getValue());
	    }
		ChangeScreenBase(i);
	}
	
	public void ChangeScreenWithParam(Class<?> cls, Map<String, String> paramNamesAndValues){
		Intent i = new Intent(this, cls);
		for(Map.Entry<String, String> entry: paramNamesAndValues.entrySet()){
			i.putExtra(entry.getKey(), entry.getValue());
	    }
		ChangeScreenBase(i);
	}
	
	/**
	 * T only types the target class; the whole list goes under one key.
	 */
	public <T, K extends Parcelable> void ChangeScreenWithParam(Class<T> cls, String paramName, ArrayList<K> extras){
		Intent i = new Intent(this, cls);
		i.putParcelableArrayListExtra(paramName, extras);
		ChangeScreenBase(i);
	}

	public <T, K extends Parcelable> void ChangeScreenWithParam(Class<T> cls, String paramName, K parcel){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName, parcel);
		ChangeScreenBase(i);
	}
	
	public <T, K extends Parcelable> void ChangeScreenWithParam(Class<T> cls, String paramName1, K parcel1, String paramName2, K parcel2){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName1, parcel1);
		i.putExtra(paramName2, parcel2);
		ChangeScreenBase(i);
	}
	
	/**
	 * Unlike the other overloads, action comes between the parcel and the string pair, not last.
	 */
	public <T, K extends Parcelable> void ChangeScreenWithParamAndAction(Class<T> cls, String paramName1, K parcel1, String action, String paramName2, String paramValue2){
		Intent i = new Intent(this, cls);
		i.setAction(action);
		i.putExtra(paramName1, parcel1);
		i.putExtra(paramName2, paramValue2);
		ChangeScreenBase(i);
	}
	
	public <T, K extends Parcelable> void ChangeScreenWithParam(Class<T> cls, String paramName1, K parcel1, String paramName2, String paramValue2){
		Intent i = new Intent(this, cls);
		i.putExtra(paramName1, parcel1);
		i.putExtra(paramName2, paramValue2);
		ChangeScreenBase(i);
	}
}
