/*
 * Stand-in for Google Maps' GoogleMap (a map renderer, not served here). It draws nothing: it
 * keeps what the app gives it (map type, markers, camera, click listener) and turns a tap on
 * SupportMapFragment's view into the point under it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private OnMapClickListener onMapClickListener;
	private final List<Marker> markers = new ArrayList<Marker>();

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** The stand-in's own: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return markers;
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/**
	 * A tap at (x, y) on a view of the given size whose centre shows the camera's target, in a
	 * Web Mercator world 256 * 2^zoom pixels wide.
	 */
	void tap(float x, float y, int width, int height) {
		if (onMapClickListener == null)
			return;
		double world = 256 * Math.pow(2, cameraPosition.zoom);
		LatLng target = cameraPosition.target;
		double sin = Math.sin(Math.toRadians(target.latitude));
		double px = (target.longitude + 180) / 360 * world + x - width / 2.0;
		double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + y - height / 2.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
		onMapClickListener.onMapClick(new LatLng(latitude, px / world * 360 - 180));
	}
}
