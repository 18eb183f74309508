/*
 * Checks the About page that BaseFragmentActivity hosts when it is opened through the drawer row
 * titled About, using the login and drawer helpers from FaceManagerTest. The tests tap the page's
 * rows and read the activity that Robolectric records as started next. They also count taps on the
 * version row, and follow a client-update broadcast to its dialog and download link.
 */
package com.arcsoft.closeli.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.arcsoft.closeli.FeedBackActivity;
import com.arcsoft.closeli.setting.EULAActivity;
import com.arcsoft.closeli.setting.FeedbackPolicyActivity;
import com.arcsoft.closeli.setting.LegalNoticesActivity;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.arcsoft.closeli.TestLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About page, opened from the main screen's drawer, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private BaseFragmentActivity about;

    @Before
    public void setUp() throws Exception {
        FaceManagerTest.logIn();
        Intent page = FaceManagerTest.openFromDrawer("About");
        // The intent from the drawer tells BaseFragmentActivity which page to show; building the
        // activity with it gives the About page.
        about = Robolectric.buildActivity(BaseFragmentActivity.class, page).setup().get();
    }

    /**
     * Clicks the row and returns the class name of the activity it started; each call consumes one
     * recorded start, so the rows are checked one at a time.
     */
    private String opened(int row) {
        about.findViewById(row).performClick();
        return shadowOf(about).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        assertEquals("About", ((TextView) about.findViewById(R.id.page_tv_title)).getText().toString());
        assertEquals(LegalNoticesActivity.class.getName(), opened(R.id.setting_ll_tutorial));
        assertEquals(EULAActivity.class.getName(), opened(R.id.setting_ll_about));
        assertEquals(FeedbackPolicyActivity.class.getName(), opened(R.id.about_feedback_policy));
        assertEquals(FeedBackActivity.class.getName(), opened(R.id.about_ll_feedback));
        // The EULA screen is built on its own to check that its content view shows the eula_text
        // string.
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        assertEquals(eula.getString(R.string.eula_text),
                ((TextView) eula.findViewById(R.id.text_page_tv_content)).getText().toString());
    }

    @Test
    public void tenTapsOnTheVersionShowTheBuild() {
        TextView version = (TextView) about.findViewById(R.id.about_tv_version);
        assertEquals("Version 1.0", version.getText().toString());
        // Nine taps leave the label unchanged; only the tenth appends the build number and the
        // product type.
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.about_ll_version).performClick();
        }
        assertEquals("Version 1.0", version.getText().toString());
        about.findViewById(R.id.about_ll_version).performClick();
        assertEquals("Version 1.0, build 1, IPC_GZGD", version.getText().toString());
    }

    @Test
    public void tapsSpreadOverMoreThanTenSecondsCountAgain() {
        AboutFragment page = (AboutFragment) about.currentPage;
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.about_ll_version).performClick();
        }
        // Runs the listener's posted task at once instead of waiting the ten seconds, so the nine
        // earlier taps no longer count and the next tap leaves the plain version.
        new AboutClickListener$1(new AboutClickListener(page)).run();
        about.findViewById(R.id.about_ll_version).performClick();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() {
        about.findViewById(R.id.about_rate).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.closeli.ipc.stb.gzgd", store.getDataString());
        // Rating stores a positive time-like long in GeneralInfo; the default of -1 makes a
        // missing value fail the check.
        assertTrue(about.getSharedPreferences("GeneralInfo", 0).getLong("RateInAmazon", -1L) > 0);
    }

    @Test
    public void aClientUpdateIsOffered() {
        // A newer client version on the cloud makes checkClient return an update; its version, url
        // and checksum go into the broadcast the page listens for.
        CloudServer.get().clientVersion = "9.0.0";
        CheckClientRet client = CloudServer.get().checkClient()[0];
        about.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.ClientAvailable")
                .putExtra("com.closeli.ipc.stb.gzgd.ClientNewVersion", client.sVersion)
                .putExtra("com.closeli.ipc.stb.gzgd.ClientUrl", client.sUrl)
                .putExtra("com.closeli.ipc.stb.gzgd.ClientChecksum", client.sChecksum));
        // idle lets the receiver run and show the dialog before the latest dialog is read.
        idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 9.0.0 of the app is available.", shadowOf(offer).getMessage().toString());
        // Accepting the offer starts an activity whose data is the client's url.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(client.sUrl, shadowOf(about).getNextStartedActivity().getDataString());
    }
}
