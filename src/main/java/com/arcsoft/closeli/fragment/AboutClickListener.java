/*
 * Routes clicks on the about screen's rows to their actions through the AboutFragment it was built
 * with. Every activity is started through that fragment, and the version row reads and writes the
 * fragment's clickCount and clickTimer. The legal, EULA, feedback-policy and feedback rows open
 * fixed activities. The rate row opens the app's store page and calls onRateApp only after a
 * successful launch.
 */
package com.arcsoft.closeli.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.FeedBackActivity;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.setting.EULAActivity;
import com.arcsoft.closeli.setting.FeedbackPolicyActivity;
import com.arcsoft.closeli.setting.LegalNoticesActivity;
import com.closeli.ipc.stb.gzgd.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Timer;

class AboutClickListener implements android.view.View.OnClickListener {

    final AboutFragment owner;

    AboutClickListener(AboutFragment aboutfragment) {
        owner = aboutfragment;
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. A click whose id matches no branch does nothing.
        if (view.getId() == R.id.setting_ll_tutorial) {
            IPCamApplication.getInstance().logEvent("1_Main_Menu_License");
            Intent intent = new Intent();
            intent.setClass(owner.getActivity(), LegalNoticesActivity.class);
            owner.startActivity(intent);
        } else
        if (view.getId() == R.id.setting_ll_about) {
            IPCamApplication.getInstance().logEvent("1_Main_Menu_EULA");
            Intent intent = new Intent();
            intent.setClass(owner.getActivity(), EULAActivity.class);
            owner.startActivity(intent);
        } else
        if (view.getId() == R.id.about_ll_version) {
            // The counter lives on the fragment, not here. The test uses >=, so the tenth tap and
            // every later tap call onVersionClickLimit until something resets clickCount.
            owner.clickCount = 1 + owner.clickCount;
            AppLog.info("AboutFragment", (new StringBuilder()).append("click count: ").append(owner.clickCount).toString());
            if (owner.clickCount >= 10)
                owner.onVersionClickLimit();
            // Only the first tap of a run arms the timer. Any timer still held is cancelled first,
            // then AboutClickListener$1 runs once 10000 ms (10 s) later. Taps 2 and up leave the
            // timer alone.
            if (owner.clickCount == 1) {
                if (owner.clickTimer != null) {
                    owner.clickTimer.cancel();
                    owner.clickTimer = null;
                }
                owner.clickTimer = new Timer();
                owner.clickTimer.schedule(new AboutClickListener$1(this), 10000L);
            }
        } else
        if (view.getId() == R.id.about_rate) {
            // A status of 0 means Google Play services are usable, so the market: link is used.
            // Any other status falls back to the https page for the same package name.
            int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(owner.getActivity());
            Uri uri;
            Intent intent;
            try {
            if (statusCode == 0) {
                uri = Uri.parse((new StringBuilder()).append("market://details?id=").append(owner.getActivity().getApplicationContext().getPackageName()).toString());
                intent = new Intent("android.intent.action.VIEW", uri);
                owner.startActivity(intent);
            } else {
                Log.i("AboutFragment", "the device did not support google service");
                uri = Uri.parse((new StringBuilder()).append("https://market.android.com/details?id=").append(owner.getActivity().getApplicationContext().getPackageName()).toString());
                intent = new Intent("android.intent.action.VIEW", uri);
                owner.startActivity(intent);
            }
            } catch (ActivityNotFoundException e) {
                // An ActivityNotFoundException from either branch ends the click here, so
                // onRateApp is skipped.
                Log.w("AboutFragment", "no activity can open the store link");
                return;
            }
            // Reached only if startActivity did not throw; when no activity handles the store link
            // the catch above returns first.
            owner.onRateApp();
        } else
        if (view.getId() == R.id.about_feedback_policy) {
            Intent intent = new Intent();
            intent.setClass(owner.getActivity(), FeedbackPolicyActivity.class);
            owner.startActivity(intent);
        } else
        if (view.getId() == R.id.about_ll_feedback) {
            Intent intent = new Intent(owner.getActivity(), FeedBackActivity.class);
            owner.startActivity(intent);
        }
    }
}
