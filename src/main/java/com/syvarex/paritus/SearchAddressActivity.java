/*
 * Turns typed address text into server suggestions as the user types, and resolves a submitted
 * address into either a single location or a list of street candidates. Every text change sends
 * one suggestion request. On reply, the list is replaced only if the field still holds the text
 * that was sent. Pressing the keyboard's search action runs the static SearchAddress, which shows
 * a progress dialog, posts the address, parses the reply into a public static map and opens either
 * the address detail screen or the address list screen.
 */
package com.syvarex.paritus;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.syvarex.paritus.adapters.SuggestionAdapter;
import com.syvarex.paritus.data.SuggestionData;
import com.syvarex.paritus.helpers.JsonHelper;
import com.syvarex.paritus.helpers.ServiceRequest;
import com.syvarex.paritus.helpers.ServiceRequestEventListener;
import com.syvarex.paritus.helpers.ServiceRequestEventListenerParitus;
import com.syvarex.paritus.helpers.ServiceRequestParitus;
import com.syvarex.paritus.information.Constants;
import com.syvarex.paritus.information.ServiceURLs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddressActivity extends MasterActivity {

	/**
	 * Filled by SearchAddress from the reply's AddressParseResult object; public and static so it
	 * outlives the activity that made the request.
	 */
	public static Map<String, Object> mapAddressParseResult;
	/**
	 * Street candidates, set only when the parsed address is judged not found; checked for null
	 * and emptiness before the list screen opens.
	 */
	public static ArrayList<Object> mapAddressParseResultStreetHits;
	
	EditText txtSearchAddress;
	ListView lstSuggestions;

	Button btnCancel;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityName = "SearchAddressActivity";
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        
        initialize();
    }
    
    private void initialize(){
		txtSearchAddress = (EditText) findViewById(R.id.txtSearchAddress);
		lstSuggestions = (ListView) findViewById(R.id.lstSuggestions);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		// Hidden until a suggestion reply for the current text arrives.
		lstSuggestions.setVisibility(View.INVISIBLE);
		
		txtSearchAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while there is text. A request is still sent on
				// every change, including when the field is emptied.
				if(txtSearchAddress.getText().toString().length() > 0){
					btnCancel.setVisibility(View.VISIBLE);
				}else{
					btnCancel.setVisibility(View.INVISIBLE);
				}
				textChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		txtSearchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true for every editor action, so other actions are consumed as well, but
				// only the search action starts a lookup.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					SearchAddress(txtSearchAddress.getText().toString(), SearchAddressActivity.this);
				}
				return true;
			}
		});
		
		// The base activity's share button is hidden on this screen.
		btnShare.setVisibility(View.INVISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text also fires onTextChanged, which hides this button and sends a
				// request for the empty term.
				txtSearchAddress.setText("");
				lstSuggestions.setVisibility(View.INVISIBLE);
			}
		});
		btnCancel.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Each call starts an independent request with the field's current text; replies may come back
     * in any order, which the term check in the callbacks handles.
     */
    public void textChanged(){

		final Type t = new TypeToken<SuggestionData>(){}.getType();
		ServiceRequest<SuggestionData> request = new ServiceRequest<SuggestionData>(ServiceURLs.getSuggestionUrl(), t);
		request.AddParam("apikey", Constants.getApikey());
		// Captured as final so each callback can compare the text it asked for with the field's
		// text at the moment the callback runs.
		final String term = txtSearchAddress.getText().toString();
		request.AddParam("term", term);
		
		request.addServiceEventListener(new ServiceRequestEventListener<SuggestionData>() {
			
			@Override
			public void OnHttpRequestFinished(final SuggestionData result) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Runs on the UI thread because the request callback may arrive on another
						// thread. A reply for text that has changed since is stale and dropped.
						if(!term.equals(txtSearchAddress.getText().toString()))
							return;
						SuggestionAdapter suggestionAdapter = new SuggestionAdapter(SearchAddressActivity.this, R.layout.suggestion_row, result.suggestion);
						lstSuggestions.setAdapter(suggestionAdapter);
						lstSuggestions.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void OnHttpRequestError() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(!term.equals(txtSearchAddress.getText().toString()))
							return;
						// An error for the current text clears and hides the list, so suggestions
						// for an older term are not left showing.
						lstSuggestions.setAdapter(null);
						lstSuggestions.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
		
		request.SendRequestAsync();
    }
    
    /**
     * Static and given the calling activity, so it can run from any screen. The activity must be a
     * MasterActivity, since it is cast for the progress dialog and screen changes; any other type
     * throws ClassCastException.
     */
    public static void SearchAddress(String address, final Activity activity){
    	((MasterActivity)activity).ProgressShowWithText(activity.getString(R.string.Main_pdCheckAddress_title));

		ServiceRequestParitus request = new ServiceRequestParitus(ServiceURLs.getMainUrl());
		request.AddParam("address", address);
		request.AddParam("apikey", Constants.getApikey());

        request.addServiceEventListener(new ServiceRequestEventListenerParitus() {
			@Override
			public void OnHttpRequestFinished(final String resultStr) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(resultStr!=null){
							try {
								JSONObject jsonObjResultStr = new JSONObject(resultStr);
								mapAddressParseResult = (Map<String, Object>) JsonHelper.toMap(jsonObjResultStr).get("AddressParseResult");

			                    // The response must hold all four keys, with numeric text where
			                    // parsed. Anything else is caught below.
			                    int verificationScore = Integer.valueOf(mapAddressParseResult.get("verificationScore").toString());
			                    String locationType = mapAddressParseResult.get("locationType").toString();
			                    Float latitude = Float.valueOf(mapAddressParseResult.get("latitude").toString());
			                    Float longitude = Float.valueOf(mapAddressParseResult.get("longitude").toString());

			                    // A zero score, the not-found location type or either zero
			                    // coordinate counts as not found; e.g. score 85 with latitude 0
			                    // still takes this branch.
			                    if(verificationScore == 0 || locationType.equals("BULUNAMADI") || latitude == 0 || longitude == 0){
			                    	mapAddressParseResultStreetHits = (ArrayList<Object>) mapAddressParseResult.get("streetHits");
			                    	
	    	    					((MasterActivity)activity).ProgressDismiss();

			                    	// With at least one street candidate the list screen opens;
			                    	// with none, or with no streetHits key, only a toast is shown.
			                    	if(mapAddressParseResultStreetHits != null && mapAddressParseResultStreetHits.size() > 0){
					                    ((MasterActivity)activity).ChangeScreen(AddressListActivity.class);
				                    }else{
			    	                    Toast.makeText(activity, activity.getString(R.string.Main_AddressNotFound), Toast.LENGTH_SHORT).show();
				                    }

			                    }else{
			                    	((MasterActivity)activity).ProgressDismiss();
                                    ((MasterActivity)activity).ChangeScreen(AddressDetailActivity.class);
        	                    }
							} catch (JSONException | RuntimeException e) {
								// Malformed JSON or a reply without the parse result only dismisses
								// the dialog, without showing any message.
								e.printStackTrace();
								((MasterActivity)activity).ProgressDismiss();
							}
						}
						else{
							((MasterActivity)activity).ProgressDismiss();
							// A null body is reported with a long toast, unlike the short toasts
							// used elsewhere.
							Toast.makeText(activity, activity.getString(R.string.Main_AddressNotFound), Toast.LENGTH_LONG).show();
	                    }
					}
				});
			}

			@Override
			public void OnHttpRequestError() {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
    					((MasterActivity)activity).ProgressDismiss();
    					// Transport failures get a connection message instead of the not-found
    					// message.
    					Toast.makeText(activity, activity.getString(R.string.Main_CheckInternetConnection), Toast.LENGTH_SHORT).show();
					}
				});
			}
        });
		
		request.SendRequestAsync();
    	
    }
}
