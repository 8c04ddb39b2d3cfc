/*
 * Shows one address as a marker on a Google map and can launch directions to it from the device's
 * current position. onCreate reads the target coordinates and address text from intent extras,
 * places a marker with its info window open and animates the camera to it. The go button starts a
 * LocationHelper lookup whose result comes back as a Handler message, and a found location is
 * passed to StartNavigation, which builds a maps URL from both points. The inherited share button
 * sends the same address and coordinates to Share.
 */
package com.syvarex.paritus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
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
import com.syvarex.paritus.helpers.LocationHelper;

import java.util.Locale;

public class MapActivity extends MasterActivity {
	public static String PARAM_LATITUDE = "Latutide";
	public static String PARAM_LONGITUDE = "Longitude";
	public static String PARAM_ADDRESS = "Address";

	Button btnAddressDetail;
	Button btnGo;
	GoogleMap googleMap;
	double latitude, longitude;
	String addresstext = "";
	private LocationManager locationMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the screen already carries its name when MasterActivity
		// registers it in ActiveScreens.
		ActivityName = "MapActivity";
		super.onCreate(savedInstanceState);

		// Goes through MasterActivity's override, which inflates this layout into the master frame
		// that exists only after super.onCreate.
		setContentView(R.layout.activity_map);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			initilizeMap();
			initialize();

			// A missing extra gives 0, so the marker would sit at 0,0.
			latitude = getIntent().getDoubleExtra(PARAM_LATITUDE, 0);
			longitude = getIntent().getDoubleExtra(PARAM_LONGITUDE, 0);
			// Null when the extra is absent; it then flows into the snippet and the share text.
			// The navigation URL takes it encoded, or empty.
			addresstext = getIntent().getStringExtra(PARAM_ADDRESS);

			LatLng sfLatLng = new LatLng(latitude, longitude);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			Marker m = googleMap.addMarker(new MarkerOptions()
					.position(sfLatLng)
					.title(getResources().getString(
							R.string.MyMapNewActivity_Address))
					.snippet(addresstext)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.selectedmarker)));
			m.showInfoWindow();

			// Move the camera to the address with a zoom of 16.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(sfLatLng).zoom(16).build();
			// Animate the zoom process
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

		} catch (Exception e) {
			// Any failure in the setup above, including a null map from initilizeMap reaching
			// setMapType, ends here with a toast instead of a crash.
			e.printStackTrace();
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.MyMapNewActivity_MapCanNotBeDisplayed),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initialize() {
		btnAddressDetail = (Button) findViewById(R.id.btnAddressDetail);
		btnAddressDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ProgressShowWaiting();
				locationMgr = (LocationManager) MapActivity.this
						.getSystemService(Context.LOCATION_SERVICE);
				// Created on the UI thread inside the click, so it is bound to that thread's
				// looper and handleMessage can touch views and toasts directly.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.d("MapActivity", "Handler returned with message: "
								+ msg.toString());

						if (msg.what == LocationHelper.MESSAGE_CODE_LOCATION_FOUND) {
							// LocationHelper sends coordinates as integers scaled by one million
							// in arg1 and arg2, so arg1 = 41008237 becomes 41.008237.
							StartNavigation(msg.arg1 / 1E6, msg.arg2 / 1E6);
						} else if (msg.what == LocationHelper.MESSAGE_CODE_LOCATION_NULL) {
							Toast.makeText(MapActivity.this,
									"Konumunuz alınamadı, lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT)
									.show();
						} else if (msg.what == LocationHelper.MESSAGE_CODE_PROVIDER_NOT_PRESENT) {
							Toast.makeText(MapActivity.this,
									"Bu hizmeti kullanabilmek için internetinizin açık olması gerekmektedir.", Toast.LENGTH_SHORT)
									.show();
						}

						// Runs for every message, including codes not matched above, so the
						// waiting dialog opened by the click closes once any reply arrives.
						ProgressDismiss();
					}
				};

				LocationHelper locationHelper = new LocationHelper(locationMgr,
						handler, "MapActivity");
				locationHelper.getCurrentLocation(30);
			}
		});

	}

	/**
	 * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and %f
	 * prints six decimals, so 41.0 becomes 41.000000 in the URL.
	 */
	private void StartNavigation(double _latitude, double _longitude) {
		/*
		 * http://maps.google.com/maps?saddr=27.2,37.2(My Location)&daddr=38.2,
		 * 36.35(Destination)
		 */
		String url = String
				.format(Locale.ENGLISH,
						"http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
						_latitude, _longitude, "Konumunuz", latitude,
						longitude, addresstext == null ? "" : android.net.Uri.encode(addresstext));
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				android.net.Uri.parse(url));
		// Pins the intent to the Google Maps app first; if that activity is missing, the catch
		// retries with an unpinned VIEW intent that any installed handler can take, and only then
		// shows a toast.
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			try {
				Intent unrestrictedIntent = new Intent(
						android.content.Intent.ACTION_VIEW,
						android.net.Uri.parse(url));
				startActivity(unrestrictedIntent);
			} catch (ActivityNotFoundException innerEx) {
				Toast.makeText(this, "Lütfen harita uygulamasını kurunuz.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initilizeMap() {
		// Repeat calls from onResume query the fragment only until a map has been obtained.
		if (googleMap == null) {
			SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapf));
			googleMap = fragment.getMap();
			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(
						getApplicationContext(),
						getResources()
								.getString(
										R.string.MyMapNewActivity_MapCanNotBeDisplayed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}

	@Override
	public void btnShare_Click() {
		// String.valueOf gives the full double text, and Share then cuts each coordinate to nine
		// characters.
		Share(addresstext, String.valueOf(latitude), String.valueOf(longitude));
	}
}
