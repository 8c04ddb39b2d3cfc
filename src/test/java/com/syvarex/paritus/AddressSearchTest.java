/*
 * Drives the address search screens in Robolectric. Most tests start from the launcher, open the
 * search screen, then type, submit or tap, and run the main looper until the network reply arrives
 * before checking labels, toasts or the started activity. A few tests set the static parse results
 * on SearchAddressActivity and build the list or detail screen alone. Others use TestSupport to
 * point the app at a fixed reply or at an unreachable port.
 */
package com.syvarex.paritus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.syvarex.paritus.helpers.JsonHelper;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Suggestions, search, the street-hit list and the address detail, against stubs/address_service.py. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

    /**
     * The full normalized address the service gives for İstiklal Caddesi No:159, reused as the
     * expected label, share and map text.
     */
    static final String ISTIKLAL_159 = "Tomtom Mahallesi İstiklal Caddesi No:159 Galatasaray Lisesi 34433 Beyoğlu/İstanbul";

    SearchAddressActivity search;
    EditText field;
    ListView suggestions;

    /**
     * Reaching the search screen through the home screen's button means it opens with the intent
     * the app itself builds.
     */
    @Before
    public void openSearch() throws Exception {
        TestSupport.useService();
        MainActivity main = HomeScreenTest.launch();
        main.findViewById(R.id.btnConfirmAddress).performClick();
        search = TestSupport.open(main);
        field = search.findViewById(R.id.txtSearchAddress);
        suggestions = search.findViewById(R.id.lstSuggestions);
    }

    /**
     * Reads one label of a row built by an adapter; MapTest uses it too.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text and then firing IME_ACTION_SEARCH acts like the keyboard's search key,
     * which starts the full search rather than a suggestion lookup.
     */
    void searchFor(String address) {
        field.setText(address);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typingListsSuggestionsWithTheMatchInBoldAndATapSearchesIt() throws Exception {
        field.setText("istik");
        // Suggestions arrive on another thread, so the looper runs until the adapter holds both
        // expected rows.
        TestSupport.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        View row = suggestions.getAdapter().getView(0, null, suggestions);
        Spanned value = (Spanned) ((TextView) row.findViewById(R.id.lblSuggestionValue)).getText();
        assertEquals(ISTIKLAL_159, value.toString());
        // The typed "istik" is matched as "İstik" in the result, so the bold span covers the
        // address's own casing with the dotted capital İ, not the typed text.
        StyleSpan bold = value.getSpans(0, value.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("İstik", value.subSequence(value.getSpanStart(bold), value.getSpanEnd(bold)).toString());

        row.performClick();
        AddressDetailActivity detail = TestSupport.open(search);
        assertEquals(ISTIKLAL_159, detail.lblNormalizedAddress.getText().toString());
    }

    @Test
    public void cancelClearsTheFieldAndHidesTheList() throws Exception {
        field.setText("moda");
        TestSupport.waitFor(() -> suggestions.getAdapter() != null);

        // Cancel empties the field at once, which in turn sends a request for an empty term.
        search.findViewById(R.id.btnCancel).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, suggestions.getVisibility());
        // the empty term is refused, and a failed request keeps the list hidden
        TestSupport.waitFor(() -> suggestions.getAdapter() == null);
        assertEquals(View.INVISIBLE, suggestions.getVisibility());
    }

    @Test
    public void searchActionOpensTheDetailOfAKnownAddress() throws Exception {
        // Lower-case input and "no 159" in place of "No:159" still resolve to one address, so the
        // detail screen opens directly.
        searchFor("istiklal caddesi no 159 beyoğlu");
        assertTrue(TestSupport.open(search) instanceof AddressDetailActivity);
    }

    @Test
    public void searchActionListsStreetHitsAndATappedHitIsSearched() throws Exception {
        // A street name alone returns street hits, so the list screen opens with two rows instead
        // of a detail.
        searchFor("İstiklal");
        AddressListActivity list = TestSupport.open(search);
        ListView hits = list.findViewById(R.id.lstAddress);
        assertEquals(2, hits.getAdapter().getCount());
        assertEquals(ISTIKLAL_159, text(hits.getAdapter().getView(0, null, hits), R.id.lblSuggestionValue));

        // performItemClick goes through the list's item click listener, which searches the tapped
        // hit and opens its detail.
        shadowOf(hits).performItemClick(0);
        AddressDetailActivity detail = TestSupport.open(list);
        assertEquals(ISTIKLAL_159, detail.lblNormalizedAddress.getText().toString());
    }

    @Test
    public void searchWithoutAnswerShowsItsToast() throws Exception {
        // The two failures give different toasts: an unknown address gives AddressNotFound, and an
        // unreachable server gives CheckInternetConnection. Neither starts a screen.
        assertEquals(search.getString(R.string.Main_AddressNotFound), TestSupport.toastAfter(() -> searchFor("Zzyzx")));
        assertNull(shadowOf(search).getNextStartedActivity());

        TestSupport.useNoService();
        assertEquals(search.getString(R.string.Main_CheckInternetConnection),
                TestSupport.toastAfter(() -> searchFor(ISTIKLAL_159)));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aReplyWithoutAFullParseResultClosesTheProgressOnBothScreens() throws Exception {
        searchFor("İstiklal");
        AddressListActivity list = TestSupport.open(search);
        ListView hits = list.findViewById(R.id.lstAddress);

        field.setText(ISTIKLAL_159);
        // This reply has a score but no address, coordinates or tokens. Neither screen may move
        // on; the test checks only that each progress dialog closes and that nothing is started.
        TestSupport.useReply("{\"AddressParseResult\": {\"verificationScore\": 850.0}}");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> !search.ProgressIsShowing());
        // The list screen reaches the same fixed reply, so its own search ends the same way.
        shadowOf(hits).performItemClick(0);
        TestSupport.waitFor(() -> !list.ProgressIsShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void emptyStreetHitGivesTheInvalidAddressToast() throws Exception {
        // A hit whose original text is a single space must be refused. The list is built straight
        // from this static field, with no search behind it.
        SearchAddressActivity.mapAddressParseResultStreetHits =
                new ArrayList<Object>(Collections.singletonList(Collections.singletonMap("original", " ")));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView hits = list.findViewById(R.id.lstAddress);
        assertEquals(list.getString(R.string.Main_InvalidAddress), TestSupport.toastAfter(() -> shadowOf(hits).performItemClick(0)));
    }

    @Test
    public void detailShowsTheAddressItsPartsSharesAndOpensTheMap() throws Exception {
        searchFor("İstiklal Caddesi No:159 Beyoğlu İstanbul");
        AddressDetailActivity detail = TestSupport.open(search);
        // The score is shown out of 1000.
        assertEquals("850/1000", detail.lblVerificationScore.getText().toString());
        assertEquals("TAM", detail.lblVerificationType.getText().toString());
        assertEquals("KAPI", detail.lblCoordinateType.getText().toString());
        assertEquals("41.03357123, 28.9777189", detail.lblCoordinate.getText().toString());

        ListView parts = detail.lstAddressDetails;
        // Each expected row is type label, token text and postfix. Postal code, district and city
        // have empty postfixes.
        String[][] expected = {{"Mahalle", "Tomtom", "Mahallesi"}, {"Cadde", "İstiklal", "Caddesi"},
                {"Posta Kodu", "34433", ""}, {"İlçe", "Beyoğlu", ""}, {"Şehir", "İstanbul", ""}};
        assertEquals(expected.length, parts.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = parts.getAdapter().getView(i, null, parts);
            assertArrayEquals(expected[i], new String[] {text(row, R.id.lblAddressPartType),
                    text(row, R.id.lblAddressPart), text(row, R.id.lblPostfix)});
        }

        detail.findViewById(R.id.btnShare).performClick();
        String shared = TestSupport.shared(detail);
        // Shared coordinates are cut to six decimals rather than rounded, e.g. 28.9777189 becomes
        // 28.977718 and not 28.977719, while the label above shows them in full.
        assertTrue(shared, shared.startsWith("Adres: " + ISTIKLAL_159 + "\n\nKoordinatlar: 41.033571, 28.977718"));

        detail.btnShowMap.performClick();
        Intent map = TestSupport.waitForStarted(detail);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the full coordinates as doubles, not the shortened share text.
        assertEquals(41.03357123, map.getDoubleExtra(MapActivity.PARAM_LATITUDE, 0), 1e-9);
        assertEquals(28.9777189, map.getDoubleExtra(MapActivity.PARAM_LONGITUDE, 0), 1e-9);
        assertEquals(ISTIKLAL_159, map.getStringExtra(MapActivity.PARAM_ADDRESS));
    }

    @Test
    public void detailTakesASingleTokenGivenAsAnObjectAndShowsAnUnknownTypeAsItIs() throws Exception {
        // Here tokens is one object instead of an array. The detail must still make one row from
        // it and show the unknown type SITE as it stands, with its prefix.
        SearchAddressActivity.mapAddressParseResult = JsonHelper.toMap(new JSONObject(
                "{normalizedAddress:'Kızılay', verificationScore:300, locationType:'YOL', verificationType:'KISMI',"
                + " latitude:39.92, longitude:32.85, parsedAddress:{tokens:{tokenType:'SITE', prefix:'Blok', text:'A'}}}"));
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        assertEquals(1, detail.lstAddressDetails.getAdapter().getCount());
        View row = detail.lstAddressDetails.getAdapter().getView(0, null, detail.lstAddressDetails);
        assertEquals("SITE", text(row, R.id.lblAddressPartType));
        assertEquals("Blok", text(row, R.id.lblPrefix));
        assertEquals("A", text(row, R.id.lblAddressPart));
    }
}
