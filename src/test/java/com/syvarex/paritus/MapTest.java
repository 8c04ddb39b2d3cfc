/*
 * Tests the map screens with a simulated device location. deviceAt feeds a GPS fix to the shadow
 * LocationManager, openMap goes from the home screen to the map, and tap sends a touch to the map
 * fragment's view. The tests then check markers, the camera target, navigation intents, shared
 * text and toasts. reverseDetail chains fix, map, tap and the detail button to reach
 * ReverseDetailActivity, which two tests build on.
 */
package com.syvarex.paritus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The reverse-geocoding map, the reverse detail and the map of one point, with the host's location. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    static final double LAT = 41.0336, LON = 28.9778; // by İstiklal Caddesi No:159

    ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        TestSupport.useService();
        // Fixes and provider switches set on this shadow are what the app's LocationManager
        // reports.
        location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        location.simulateLocation(fix);
    }

    static ReverseGeocodingActivity openMap() throws Exception {
        MainActivity main = HomeScreenTest.launch();
        main.findViewById(R.id.btnMarkOnMap).performClick();
        ReverseGeocodingActivity map = TestSupport.open(main);
        // Runs pending main-looper work so the map and the device marker exist before the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /** Taps the map dx pixels right of its centre. */
    static void tap(FragmentActivity activity, float dx) {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.mapf).getView();
        // Centre of the view shifted by dx along x; with dx 0 the tap lands on the camera target,
        // which is the device position.
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f;
        // A down and an up at the same point and time make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A tolerance of 1e-6 degrees matches the six decimals the app writes.
     */
    static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-6);
        assertEquals(longitude, point.longitude, 1e-6);
    }

    /**
     * Checks that the intent is a VIEW action and returns its URI for text checks.
     */
    static String navigation(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }

    ReverseDetailActivity reverseDetail() throws Exception {
        deviceAt(LAT, LON);
        ReverseGeocodingActivity map = openMap();
        tap(map, 0);
        map.btnAddressDetail.performClick();
        return TestSupport.open(map);
    }

    @Test
    public void mapMarksTheDeviceATapSelectsOnePointAndGoNavigatesThere() throws Exception {
        deviceAt(LAT, LON);
        ReverseGeocodingActivity map = openMap();
        // Before any tap there is a single marker, the device, and the camera is centred on it.
        List<Marker> markers = map.googleMap.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Konumunuz", markers.get(0).getSnippet());
        assertAt(LAT, LON, markers.get(0).getPosition());
        assertAt(LAT, LON, map.googleMap.getCameraPosition().target);

        tap(map, 0);
        // A tap adds a selected-point marker. A second tap moves that same marker, so the count
        // stays at two.
        assertEquals(2, markers.size());
        Marker selected = markers.get(1);
        assertEquals("Seçilen Adres", selected.getSnippet());
        assertAt(LAT, LON, selected.getPosition());
        tap(map, 100);
        assertEquals(2, markers.size());
        assertEquals(LAT, selected.getPosition().latitude, 1e-6);
        // 100 pixels to the right moves the point east by more than 0.001 degrees at this map's
        // scale, while latitude stays put.
        assertTrue(selected.getPosition().longitude > LON + 0.001);

        map.btnGo.performClick();
        String uri = navigation(TestSupport.waitForStarted(map));
        // The navigation URI gives the device as the start, labelled Konumunuz, and the selected
        // point as the destination, each with six decimals written in English digits.
        assertTrue(uri, uri.contains("saddr=41.033600,28.977800(Konumunuz)&daddr="
                + String.format(Locale.ENGLISH, "%f,%f", LAT, selected.getPosition().longitude)));

        map.findViewById(R.id.btnShare).performClick();
        String shared = TestSupport.shared(map);
        // The map's share text starts with the fixed label Konumum and the device's coordinates.
        assertTrue(shared, shared.startsWith("Adres: Konumum\n\nKoordinatlar: 41.0336, 28.97"));
    }

    @Test
    public void addressOfTheChosenPointOpensTheReverseDetail() throws Exception {
        assertNotNull(reverseDetail());
    }

    @Test
    public void guardsOfTheMapButtons() throws Exception {
        deviceAt(37.0, 35.3); // far from every known address
        ReverseGeocodingActivity map = openMap();
        // Before a tap, Go, address detail and share each refuse with a toast.
        assertEquals("Lütfen önce gitmek istediğiniz noktayı seçiniz.", TestSupport.toastAfter(map.btnGo::performClick));
        assertEquals("Lütfen önce nokta seçiniz.", TestSupport.toastAfter(map.btnAddressDetail::performClick));
        assertEquals("Lütfen önce nokta seçiniz.", TestSupport.toastAfter(map.findViewById(R.id.btnShare)::performClick));

        // A tapped point far from any known address makes the detail lookup fail: the general
        // error toast appears and nothing opens.
        tap(map, 0);
        assertEquals("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.",
                TestSupport.toastAfter(map.btnAddressDetail::performClick));
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void withoutLocationProviderTheMapSaysSoAndCannotNavigate() throws Exception {
        // With both providers off there is no fix, so the map warns when it opens and Go refuses
        // with the no-location toast.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Reset first, so the toast read after opening can only come from the map's start.
        ShadowToast.reset();
        ReverseGeocodingActivity map = openMap();
        assertEquals("Bu hizmeti kullanabilmek için internetinizin açık olması gerekmektedir.", ShadowToast.getTextOfLatestToast());
        assertEquals("Konumunuz alınamadığı için bu özelliği kullanamazsınız.", TestSupport.toastAfter(map.btnGo::performClick));
    }

    @Test
    public void reverseDetailShowsTheAddressSharesAndOpensTheMap() throws Exception {
        ReverseDetailActivity detail = reverseDetail();
        String address = "Tomtom Mahallesi İstiklal Caddesi No:159 Galatasaray Lisesi 34433 Beyoğlu/İstanbul";
        assertEquals(address, detail.lblNormalizedAddress.getText().toString());
        // Unlike the search detail, this coordinate label shows six decimals.
        assertEquals("41.033571, 28.977718", detail.lblCoordinate.getText().toString());
        // One row per address part, from province down to building name, each a type label and its
        // text.
        String[][] expected = {{"İl", "İstanbul"}, {"İlçe", "Beyoğlu"}, {"Mahalle", "Tomtom"},
                {"Cadde", "İstiklal Caddesi"}, {"No", "159"}, {"Bina", "Galatasaray Lisesi"}};
        ListView rows = detail.lstAddressDetails;
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertArrayEquals(expected[i], new String[] {AddressSearchTest.text(row, R.id.lblAddressPartType),
                    AddressSearchTest.text(row, R.id.lblAddressPart)});
        }

        detail.findViewById(R.id.btnShare).performClick();
        assertTrue(TestSupport.shared(detail).startsWith("Adres: " + address + "\n\nKoordinatlar: 41.033571, 28.977718"));

        detail.btnShowMap.performClick();
        Intent map = TestSupport.waitForStarted(detail);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Only latitude is checked here; the next test checks both through the marker.
        assertEquals(41.033571, map.getDoubleExtra(MapActivity.PARAM_LATITUDE, 0), 1e-9);
    }

    @Test
    public void mapOfOnePointMarksItNavigatesFromTheDeviceSharesAndGoesBack() throws Exception {
        ReverseDetailActivity detail = reverseDetail();
        detail.btnShowMap.performClick();
        MapActivity map = TestSupport.open(detail);
        List<Marker> markers = map.googleMap.getMarkers();
        assertEquals(1, markers.size());
        // The snippet is the static address held by ReverseDetailActivity, and its info window is
        // already open.
        assertEquals(ReverseDetailActivity.normalizedAddress, markers.get(0).getSnippet());
        assertTrue(markers.get(0).isInfoWindowShown());
        assertAt(41.033571, 28.977718, markers.get(0).getPosition());
        assertAt(41.033571, 28.977718, map.googleMap.getCameraPosition().target);

        // The device moves after the map has opened; the URI below starts at the new fix, so Go
        // reads the location when clicked.
        deviceAt(41.0, 29.0);
        map.btnGo.performClick();
        String uri = navigation(TestSupport.waitForStarted(map));
        // The start 41.0, 29.0 is written as 41.000000,29.000000.
        assertTrue(uri, uri.contains("saddr=41.000000,29.000000(Konumunuz)&daddr=41.033571,28.977718"));

        map.findViewById(R.id.btnShare).performClick();
        assertTrue(TestSupport.shared(map).contains("Koordinatlar: 41.033571, 28.977718"));

        // On this screen the address detail button finishes the map instead of opening a new
        // screen.
        map.btnAddressDetail.performClick();
        assertTrue(map.isFinishing());
    }
}
