/*
 * Shows a geocode result held in ReverseGeocodingActivity.reverseData: a normalized address, its
 * coordinates and a list of address parts, with buttons to open the point on the map or share it.
 * GetNeededData copies that static data into static fields and a token list, so reverseData must
 * be set before this screen is created. Init then binds the views and FillUI fills them.
 */
package com.syvarex.paritus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.paritus.adapters.ReverseDetailAdapter;
import com.syvarex.paritus.data.Token;

import java.util.ArrayList;
import java.util.List;

public class ReverseDetailActivity extends MasterActivity {

	public static String normalizedAddress ;
	public static String latitude ;
	public static String longitude ;

	TextView lblNormalizedAddress;
	TextView lblCoordinate;
	ListView lstAddressDetails;
	Button btnShowMap;

	ReverseDetailAdapter adapter;
	private List<Token> tokenList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityName = "ReverseDetailActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reverse_detail);
		GetNeededData();
		Init();
	}

	private void GetNeededData() {
		normalizedAddress = ReverseGeocodingActivity.reverseData.getGeocode().getResaddress();
		latitude = ReverseGeocodingActivity.reverseData.getGeocode().getLatitude().toString();
		longitude = ReverseGeocodingActivity.reverseData.getGeocode().getLongitude().toString();
	
		// Truncated to nine characters, so "41.0082376" becomes "41.008237"; the label, the map
		// button and Share all use this shortened text.
		if (latitude.length() > 9)
			latitude = latitude.substring(0, 9);
		if (longitude.length() > 9)
			longitude = longitude.substring(0, 9);
		
		// Six tokens in a fixed order, each pairing a display label with one field of the geocode
		// result; the adapter receives them in this order.
		tokenList = new ArrayList<Token>();

		Token t1 = new Token();
		t1.tokenType = "İl";
		t1.text = ReverseGeocodingActivity.reverseData.getGeocode().getIlAdi();
		tokenList.add(t1);

		Token t2 = new Token();
		t2.tokenType = "İlçe";
		t2.text = ReverseGeocodingActivity.reverseData.getGeocode().getIlceAdi();
		tokenList.add(t2);

		Token t3 = new Token();
		t3.tokenType = "Mahalle";
		t3.text = ReverseGeocodingActivity.reverseData.getGeocode().getMahalleAdi();
		tokenList.add(t3);

		Token t4 = new Token();
		t4.tokenType = "Cadde";
		t4.text = ReverseGeocodingActivity.reverseData.getGeocode().getCaddeAdi();
		tokenList.add(t4);

		Token t5 = new Token();
		t5.tokenType = "No";
		t5.text = ReverseGeocodingActivity.reverseData.getGeocode().getKapiNo();
		tokenList.add(t5);

		Token t6 = new Token();
		t6.tokenType = "Bina";
		t6.text = ReverseGeocodingActivity.reverseData.getGeocode().getKapiAdi();
		tokenList.add(t6);

	}

	private void Init() {
		lblNormalizedAddress = (TextView) findViewById(R.id.lblNormalizedAddress);
		lblCoordinate = (TextView) findViewById(R.id.lblCoordinate);
		
		btnShowMap = (Button) findViewById(R.id.btnShowMap);
		btnShowMap.setTypeface(MasterActivity.fontMuseo);
		lstAddressDetails = (ListView) findViewById(R.id.lstAddressDetails);

		RegisterEvents();
	}

	private void RegisterEvents() {
		// FillUI reads the fields set by GetNeededData, so onCreate must call GetNeededData before
		// Init.
		FillUI();
	}

	private void FillUI() {
		lblNormalizedAddress.setText(normalizedAddress);
		lblCoordinate.setText(latitude + ", " + longitude);
		adapter = new ReverseDetailAdapter(ReverseDetailActivity.this,
				R.layout.addressdetail_row, tokenList);
		lstAddressDetails.setAdapter(adapter);
		
		btnShowMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Parses the truncated strings back, so the map gets only the precision kept
				// above.
				ChangeScreenForMap(Double.parseDouble(latitude),
						Double.parseDouble(longitude), normalizedAddress);
			}
		});
	}

	@Override
	public void btnShare_Click() {
		// The coordinates are already at most nine characters, so Share's own cut removes nothing
		// here.
		Share(normalizedAddress, latitude, longitude);
	}
}
