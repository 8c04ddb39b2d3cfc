/*
 * Shows one resolved address taken from the shared SearchAddressActivity.mapAddressParseResult
 * map: normalized address, verification score, location and verification types, coordinates and a
 * list of parsed address tokens. onCreate runs GetNeededData, which copies the map's values into
 * fields, then Init, which looks up the views and goes through RegisterEvents to FillUI to write
 * them and bind the tokens to an AddressDetailAdapter. The shared map has to be filled before this
 * screen starts, as AddressListActivity does before opening it. The map button parses the
 * coordinate strings to doubles for the map screen, and sharing passes the same strings unchanged.
 */
package com.syvarex.paritus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.paritus.adapters.AddressDetailAdapter;
import com.syvarex.paritus.data.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressDetailActivity extends MasterActivity {

	TextView lblNormalizedAddress, lblVerificationScore, lblCoordinate, lblCoordinateType, lblVerificationType;
	Button btnShowMap;
	AddressDetailAdapter adapter;
	private List<Token> tokenList;
	ListView lstAddressDetails;
	private String verificationScore, locationType;
	/**
	 * Static, so they outlive this instance; each creation of the screen overwrites them in
	 * GetNeededData.
	 */
	public static String latitude, longitude;
	public static String normalizedAddress;
	String verificationType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the parent's onCreate
		// runs.
		ActivityName = "AddressDetailActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_detail);
		
		// Must come before Init, because FillUI (reached from Init) reads these fields and
		// tokenList.
		GetNeededData();
		Init();
	}
	

	private void GetNeededData(){
		// Each get(...).toString() throws NullPointerException if the key is missing; values stay
		// strings and are shown as received.
		normalizedAddress = SearchAddressActivity.mapAddressParseResult.get("normalizedAddress").toString();
		verificationScore = SearchAddressActivity.mapAddressParseResult.get("verificationScore").toString();
		locationType= SearchAddressActivity.mapAddressParseResult.get("locationType").toString();
		verificationType= SearchAddressActivity.mapAddressParseResult.get("verificationType").toString();
		latitude= SearchAddressActivity.mapAddressParseResult.get("latitude").toString();
		longitude= SearchAddressActivity.mapAddressParseResult.get("longitude").toString();
		Map<String, Object> mapAddressParsedAddress = (Map<String, Object>) SearchAddressActivity.mapAddressParseResult.get("parsedAddress");
	
		ArrayList<Object> arrListTokensObject;
		Map<String, Object> mapTokensObject;
		try {
			// When "tokens" is a list, each element map becomes one Token; a missing key leaves
			// that field null rather than the text "null".
			arrListTokensObject = (ArrayList<Object>) mapAddressParsedAddress.get("tokens");
			
			tokenList = new ArrayList<Token>();
			
			for (Object object : arrListTokensObject) {
				mapTokensObject = (Map<String, Object>) object;
				Token token = new Token();
				token.tokenType = mapTokensObject.get("tokenType")==null ? null : mapTokensObject.get("tokenType").toString();
				token.prefix = mapTokensObject.get("prefix")==null ? null : mapTokensObject.get("prefix").toString();
				token.text = mapTokensObject.get("text")==null ? null : mapTokensObject.get("text").toString();
				token.suffix = mapTokensObject.get("suffix")==null ? null : mapTokensObject.get("suffix").toString();
				tokenList.add(token);
			}
			
		} catch (Exception e) {
			// a single token comes as an object instead of a list
			mapTokensObject = (Map<String, Object>) mapAddressParsedAddress.get("tokens");
			// Recreated here so the list holds exactly this one token, whatever was collected
			// before the exception.
			tokenList = new ArrayList<Token>();
			Token token = new Token();
			token.tokenType = mapTokensObject.get("tokenType")==null ? null : mapTokensObject.get("tokenType").toString();
			token.prefix = mapTokensObject.get("prefix")==null ? null : mapTokensObject.get("prefix").toString();
			token.text = mapTokensObject.get("text")==null ? null : mapTokensObject.get("text").toString();
			token.suffix = mapTokensObject.get("suffix")==null ? null : mapTokensObject.get("suffix").toString();
			tokenList.add(token);
		}
	}
	
	private void Init(){
		lblNormalizedAddress = (TextView) findViewById(R.id.lblNormalizedAddress);
		lblVerificationScore = (TextView) findViewById(R.id.lblVerificationScore);
		lblCoordinateType = (TextView) findViewById(R.id.lblCoordinateType);
		lblVerificationType = (TextView) findViewById(R.id.lblVerificationType);
		lblCoordinate = (TextView) findViewById(R.id.lblCoordinate);
		btnShowMap = (Button) findViewById(R.id.btnShowMap);
		btnShowMap.setTypeface(fontMuseo);
		lstAddressDetails = (ListView) findViewById(R.id.lstAddressDetails);
		
		
		RegisterEvents();
	}
	
	/**
	 * Only forwards to FillUI, which also attaches the map button's listener.
	 */
	private void RegisterEvents(){
		FillUI();
	}
	
	private void FillUI(){
		lblNormalizedAddress.setText(normalizedAddress);
		// For example a score of "850" is shown as "850/1000".
		lblVerificationScore.setText(verificationScore + "/1000");
		lblVerificationType.setText(verificationType);
		lblCoordinateType.setText(locationType);
		// For example "41.01" and "28.97" give "41.01, 28.97".
		lblCoordinate.setText(latitude + ", " + longitude);
		adapter = new AddressDetailAdapter(this, R.layout.addressdetail_row, tokenList);
		lstAddressDetails.setAdapter(adapter);
		btnShowMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Double.parseDouble throws NumberFormatException on non-numeric text;
				// AddressListActivity opens this screen only after both values parsed as Float.
				ChangeScreenForMap(Double.parseDouble(latitude), Double.parseDouble(longitude), normalizedAddress);
			}
		});
	}
	
	/**
	 * Shares the address with the same latitude and longitude strings that are shown.
	 */
	@Override
	public void btnShare_Click(){
		Share(normalizedAddress, latitude, longitude);
	}

}
