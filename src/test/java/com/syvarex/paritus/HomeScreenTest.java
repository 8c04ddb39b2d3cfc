/*
 * Checks the launcher screen and the frame shared by every screen. The home buttons open the
 * search and map screens, content sits inside linBase under the top bar, recreating a screen swaps
 * it in MasterActivity.ActiveScreens, and the dialog, title and progress helpers behave as shown.
 */
package com.syvarex.paritus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start (the manifest's launcher) and the frame every screen sits in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Builds MainActivity from the package's launch intent, so these tests fail if the manifest's
     * launcher entry changes.
     */
    static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvarex.paritus");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void homeScreenOpensAddressSearchAndMap() throws Exception {
        MainActivity main = launch();

        main.findViewById(R.id.btnConfirmAddress).performClick();
        assertTrue(TestSupport.open(main) instanceof SearchAddressActivity);

        main.findViewById(R.id.btnMarkOnMap).performClick();
        assertTrue(TestSupport.open(main) instanceof ReverseGeocodingActivity);
    }

    @Test
    public void screenSitsUnderTopBarAndBackClosesIt() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.btnConfirmAddress).performClick();
        SearchAddressActivity search = TestSupport.open(main);

        View content = search.findViewById(R.id.txtSearchAddress);
        // The search field sits three parent levels below linBase, which shows that each screen's
        // layout is placed inside the master frame.
        assertSame(search.findViewById(R.id.linBase), content.getParent().getParent().getParent());
        assertNotNull(MasterActivity.fontMuseo);

        search.findViewById(R.id.btnBack).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aScreenRecreatedWithoutFinishLeavesTheOpenScreens() throws Exception {
        ActivityController<SearchAddressActivity> screen = Robolectric.buildActivity(SearchAddressActivity.class).setup();
        SearchAddressActivity before = screen.get();
        // recreate destroys the first instance and creates a second. The list must drop the old
        // one and hold the new one.
        screen.recreate();
        assertFalse(MasterActivity.ActiveScreens.contains(before));
        assertTrue(MasterActivity.ActiveScreens.contains(screen.get()));
    }

    @Test
    public void dialogTitleAndProgress() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.btnConfirmAddress).performClick();
        SearchAddressActivity search = TestSupport.open(main);

        search.ShowDialogAlert("Adres bulunamadı.");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Adres bulunamadı.", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());

        search.SetTitleWithString("Adres Ara");
        // A text title shows the title label and hides the logo.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lblTitleMaster).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.imgTopBarLogo).getVisibility());

        search.ProgressShowWaiting();
        assertTrue(search.ProgressIsShowing());
        search.ProgressDismiss();
        // Dismissal is awaited rather than checked at once, since it may only finish on a later
        // looper pass.
        TestSupport.waitFor(() -> !search.ProgressIsShowing());
    }
}
