package com.arcsoft.closeli.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Timer;

/**
 * The About page: the app's version, legal notices, EULA, rating the app, the feedback policy and
 * feedback. Ten taps on the version within ten seconds show the build's details, and a client
 * update that the app learns of while the page is open is offered here.
 */
public class AboutFragment extends BaseFragment {
    int clickCount;
    Timer clickTimer;
    private TextView versionText;
    private PackageInfo packageInfo;
    private final AboutClientReceiver clientReceiver = new AboutClientReceiver(this);

    @Override
    public Object getTitle() {
        return R.string.about;
    }

    @Override
    public String getPageTag() {
        return "about";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about, container, false);
        AboutClickListener listener = new AboutClickListener(this);
        int[] rows = {R.id.setting_ll_tutorial, R.id.setting_ll_about, R.id.about_ll_version, R.id.about_rate,
                R.id.about_feedback_policy, R.id.about_ll_feedback};
        for (int id : rows) {
            rootView.findViewById(id).setOnClickListener(listener);
        }
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        versionText = (TextView) rootView.findViewById(R.id.about_tv_version);
        versionText.setText(getString(R.string.about_version, packageInfo.versionName));
        getActivity().registerReceiver(clientReceiver,
                new IntentFilter("com.closeli.ipc.stb.gzgd.ClientAvailable"), Context.RECEIVER_NOT_EXPORTED);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(clientReceiver);
        if (clickTimer != null) {
            clickTimer.cancel();
            clickTimer = null;
        }
        super.onDestroyView();
    }

    /** The hidden unlock: the version row shows the build's details. */
    void onVersionClickLimit() {
        versionText.setText(getString(R.string.about_version_details, packageInfo.versionName,
                packageInfo.versionCode, AppConfig.productType.name()));
    }

    /** Having rated the app, the user is not asked to rate it for another week. */
    void onRateApp() {
        PreferenceStore.getInstance(getActivity(), "GeneralInfo").put("RateInAmazon", System.currentTimeMillis()).commit();
    }

    void showClientUpdate(String version, String url, int urlType, String checksum, boolean force) {
        SessionUtils.promptClientUpdate(getActivity(), version, url, urlType, checksum, force);
    }
}
