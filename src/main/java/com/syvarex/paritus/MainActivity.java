/*
 * Home screen with two buttons: one opens SearchAddressActivity for address lookup, the other
 * ReverseGeocodingActivity for picking a point on the map.
 */
package com.syvarex.paritus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends BaseActivity {

	Button btnConfirmAddress, btnMarkOnMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Runs after setContentView because findViewById needs the inflated layout.
		initialize();
	}

	private void initialize(){
		btnConfirmAddress = (Button) findViewById(R.id.btnConfirmAddress);
		btnMarkOnMap = (Button) findViewById(R.id.btnMarkOnMap);
		
		btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChangeScreen(SearchAddressActivity.class);
			}
		});

		btnMarkOnMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChangeScreen(ReverseGeocodingActivity.class);
			}
		});
	}
}
