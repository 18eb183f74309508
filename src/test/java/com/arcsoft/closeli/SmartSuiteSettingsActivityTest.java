/*
 * Checks, under Robolectric, that the smart suite settings screen loads the page of the URL extra
 * it is started with, hides its loading panel once the web view reports that page finished, and
 * passes the camera's source id on to the camera settings screen; and that, started with no extras
 * at all, it finishes at once.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web camera's "smart suite" settings page: the page of its URL, and the camera's own settings. */
@RunWith(RobolectricTestRunner.class)
public class SmartSuiteSettingsActivityTest {
    @Test
    public void showsThePageAndOpensTheCameraSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartSuiteSettingsActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd..url", "https://www.vendor.example/suite.html")
                .putExtra("com.closeli.ipc.stb.gzgd.src", "xxxxS_0a1b2c3d4e01");
        SmartSuiteSettingsActivity suite = Robolectric.buildActivity(SmartSuiteSettingsActivity.class, intent).setup().get();
        WebView web = (WebView) suite.findViewById(R.id.suite_settings_wv_view);
        assertEquals("https://www.vendor.example/suite.html", shadowOf(web).getLastLoadedUrl());
        // The shadow web view only records the URL, so the test calls the page client's
        // onPageFinished itself; the loading panel is expected to be gone only after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.vendor.example/suite.html");
        assertEquals(View.GONE, suite.findViewById(R.id.suite_settings_ll_loading).getVisibility());

        suite.findViewById(R.id.suite_settings).performClick();
        // Robolectric does not run the started screen; it records the start intent, which is read
        // back here.
        Intent settings = shadowOf(suite).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("xxxxS_0a1b2c3d4e01", settings.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void withoutAUrlThePageCloses() {
        // Only create() runs, not setup(), so the screen must already be finishing by the end of
        // onCreate.
        assertTrue(Robolectric.buildActivity(SmartSuiteSettingsActivity.class).create().get().isFinishing());
    }
}
