/*
 * Checks the tutorial screen under Robolectric. Opening it turns off the automatic-tutorial
 * preference. Its pager holds four pages, or two in fisheye mode, which also uses the fisheye
 * indicator colour. The start view on the final page opens the login screen, and the camera source
 * extra is passed on.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTutorialActivityTest {
    @After
    public void restore() {
        // fisheyeMode is static; resetting it after each test keeps the fisheye test from changing
        // the page count that the other test sees.
        AppConfig.fisheyeMode = false;
    }

    private SplashTutorialActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashTutorialActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", "cam1");
        return Robolectric.buildActivity(SplashTutorialActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughTheTutorialAndStartsTheLogin() {
        SplashTutorialActivity tutorial = launch();
        // The default is true, so this passes only if launching the screen itself stored false.
        assertFalse(tutorial.getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE)
                .getBoolean("com.closeli.ipc.stb.gzgd.ShowTutorialAuto", true));
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.splash_tutorial_activity_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // ViewPager creates only the pages near the current one, so it is moved to the last page
        // (index 3) before that page's start button is looked up.
        pager.setCurrentItem(3);
        tutorial.findViewById(R.id.splash_tutorial_fragment_forth_btn_start).performClick();
        Intent login = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("cam1", login.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void fisheyeBuildsShowTwoPages() {
        AppConfig.fisheyeMode = true;
        SplashTutorialActivity tutorial = launch();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.splash_tutorial_activity_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(tutorial.getResources().getColor(R.color.clr_fisheye_splash_indicator), tutorial.indicator.getFillColor());
        // In fisheye mode the start view has a different id, and it too must open the login
        // screen.
        tutorial.findViewById(R.id.splash_tutorial_fragment_cloud_package_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }
}
