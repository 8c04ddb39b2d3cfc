/*
 * Lists street suggestions from SearchAddressActivity.mapAddressParseResultStreetHits and lets the
 * user retry the lookup with one of them. GetNeededData turns each hit map into a
 * StreetHitsParitus and its "original" string, and BindList shows those strings. Tapping a row
 * sends the address and API key to the main service URL. The reply is parsed into the shared
 * mapAddressParseResult, then either opens AddressDetailActivity or, when the address is
 * unresolved, opens a new list screen with the returned hits. Every path after the waiting dialog
 * is shown dismisses it again, and reply handling is posted with runOnUiThread.
 */
package com.syvarex.paritus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syvarex.paritus.adapters.AddressListAdapter;
import com.syvarex.paritus.data.StreetHitsParitus;
import com.syvarex.paritus.helpers.JsonHelper;
import com.syvarex.paritus.helpers.ServiceRequestEventListenerParitus;
import com.syvarex.paritus.helpers.ServiceRequestParitus;
import com.syvarex.paritus.information.Constants;
import com.syvarex.paritus.information.ServiceURLs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends MasterActivity {

	AddressListAdapter adapter;
	private List<StreetHitsParitus> streetHitsList;
	/**
	 * Same order as streetHitsList; only these strings are bound to the list view.
	 */
	private List<String> streetHitsListString; 
	ListView lstAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityName = "AddressListActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		
		GetNeededData();
		Init();
		BindList();
		
		// No single address is chosen on this screen, so the inherited share button is hidden.
		btnShare.setVisibility(View.INVISIBLE);
	}
	
	
	private void GetNeededData(){
		// With no hits both lists stay null, and BindList passes null to the adapter.
		if(SearchAddressActivity.mapAddressParseResultStreetHits != null && SearchAddressActivity.mapAddressParseResultStreetHits.size() > 0){
			Map<String, Object> mapStreetHits;
			streetHitsList = new ArrayList<StreetHitsParitus>();
			streetHitsListString = new ArrayList<String>();
			
			for (Object object : SearchAddressActivity.mapAddressParseResultStreetHits) {
				mapStreetHits = (Map<String, Object>) object;
				StreetHitsParitus streetHit = new StreetHitsParitus();
				// A hit without "original" adds null to both lists.
				streetHit.original = mapStreetHits.get("original")==null ? null : mapStreetHits.get("original").toString();
				streetHitsList.add(streetHit);
				streetHitsListString.add(streetHit.original);
			}	
		}
	}
	
	
	private void Init(){
		lstAddress = (ListView) findViewById(R.id.lstAddress);
		RegisterEvents();
	}
	
	
	private void RegisterEvents(){
		lstAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's text, trimmed, becomes the address for the new lookup.
				String address = lstAddress.getItemAtPosition(position).toString().trim();
				String apikey = Constants.getApikey();
				
				GetRequest(address, apikey);
			}
		});
	}
	
	
	private void BindList(){
		adapter = new AddressListAdapter(this, R.layout.suggestion_row, streetHitsListString);
		lstAddress.setAdapter(adapter);
	}
	
	private void GetRequest(String address, String apikey){
		// Shown before the empty check, so both branches below have to dismiss it.
		ProgressShowWaiting();
		
		// Rejects null and ""; a whitespace-only row reaches here as "" after the trim in the
		// click handler.
		if(!(address == null || address.equals(""))){
			ServiceRequestParitus request = new ServiceRequestParitus(ServiceURLs.getMainUrl());
			request.AddParam("address", address);
			request.AddParam("apikey", apikey);

			request.addServiceEventListener( new ServiceRequestEventListenerParitus() 
			{
				
				public void OnHttpRequestFinished(final String resultStr) {
					
					// Dialog, toasts and screen changes are posted with runOnUiThread so they run
					// on the UI thread.
					runOnUiThread(new Runnable() {
						
						public void run() {
							
							// A null reply is treated the same as an address that was not found.
							if(resultStr== null)
							{
								ProgressDismiss();
								Toast.makeText(AddressListActivity.this, getString(R.string.Main_AddressNotFound), Toast.LENGTH_LONG).show() ;								
							}
							else
							{
								try {
									JSONObject jsonObjResultStr = new JSONObject(resultStr);
			
									// The whole reply becomes nested maps; only
									// "AddressParseResult" is kept, in the static field that
									// AddressDetailActivity reads.
									SearchAddressActivity.mapAddressParseResult = (Map<String, Object>) JsonHelper.toMap (jsonObjResultStr).get("AddressParseResult");
									
									// Missing keys or non-numeric values throw, and the catch below
									// closes the dialog.
									int verificationScore = Integer.valueOf(SearchAddressActivity.mapAddressParseResult.get("verificationScore").toString());
									String locationType = SearchAddressActivity.mapAddressParseResult.get("locationType").toString();
									Float latitude = Float.valueOf(SearchAddressActivity.mapAddressParseResult.get("latitude").toString());
									Float longitude = Float.valueOf(SearchAddressActivity.mapAddressParseResult.get("longitude").toString());

			
									// address not resolved: offer the street suggestions instead
									if(verificationScore == 0 || locationType.equals("BULUNAMADI") || latitude == 0 || longitude == 0 ){
										// For example a reply with latitude "0.0" parses to 0.0f,
										// equals 0 and lands here, so its streetHits replace the
										// shared suggestion list.
										SearchAddressActivity.mapAddressParseResultStreetHits = (ArrayList<Object>) SearchAddressActivity.mapAddressParseResult.get("streetHits");
										ProgressDismiss();
										if((SearchAddressActivity.mapAddressParseResultStreetHits != null && SearchAddressActivity.mapAddressParseResultStreetHits.size() > 0)){
											// Opens a fresh AddressListActivity whose
											// GetNeededData reads the hits just stored.
											ChangeScreen(AddressListActivity.class);
										}
										else{
											Toast.makeText(AddressListActivity.this, getString(R.string.Main_AddressNotFound), Toast.LENGTH_SHORT).show() ;
										}
									}
									else {
										
										ProgressDismiss();
										ChangeScreen(AddressDetailActivity.class);
										
									}				
									
								} catch (JSONException | RuntimeException e) {
									// Parse failures are only logged; the dialog closes without a
									// toast.
									e.printStackTrace();
									ProgressDismiss();
								}
								
								
							}
							
						}
					});

				}
				
				// Network failure: the dialog is closed and the user is asked to check the
				// connection.
				public void OnHttpRequestError() {
					
					runOnUiThread(new Runnable() {
						
						public void run() {
							
							ProgressDismiss();
							Toast.makeText(AddressListActivity.this, getString(R.string.Main_CheckInternetConnection), Toast.LENGTH_SHORT).show() ;
							
						}
					});
				}
		});

			// The outcome is handled only through the listener registered above.
			request.SendRequestAsync();
		}
		else{
			// No request is sent for an empty address.
			ProgressDismiss();
			Toast.makeText(this, getString(R.string.Main_InvalidAddress), Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
