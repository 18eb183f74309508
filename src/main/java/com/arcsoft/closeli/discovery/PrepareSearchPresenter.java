/*
 * The ad-hoc setup's first page: the user joins the camera's own Wi-Fi network, back from the
 * Wi-Fi settings (or on Next) the page looks for the camera there and hands it, with the account,
 * to the screen that sends it the home Wi-Fi. Each search clears earlier results, and cameras
 * arrive from the search thread. On completion the UI thread shows a toast when nothing was found,
 * otherwise it starts the next screen and closes this one.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.WifiNameUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * The ad-hoc setup's first page: the user joins the camera's own Wi-Fi network, back from the
 * Wi-Fi settings (or on Next) the page looks for the camera there and hands it, with the account,
 * to the screen that sends it the home Wi-Fi.
 */
class PrepareSearchPresenter extends SetupPresenter implements DeviceSearchListener {
    private final ArrayList<DeviceItem> found = new ArrayList<DeviceItem>();
    private WifiSearcher searcher;
    private ProgressDialog progress;

    PrepareSearchPresenter(Activity activity, View root) {
        super(activity, root);
    }

    @Override
    protected void onCreateView() {
        ((TextView) findViewById(R.id.prepare_adhoc_tip)).setText(String.format(getString(R.string.change_wifi),
                WifiNameUtils.getAppNameForWifi(activity, AppConfig.productType)));
        findViewById(R.id.prepare_adhoc_back).setOnClickListener(v -> activity.finish());
        findViewById(R.id.prepare_adhoc_go_wifi).setOnClickListener(
                v -> activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1));
        findViewById(R.id.prepare_adhoc_next).setOnClickListener(v -> search());
    }

    @Override
    protected void onDestroyView() {
        // searcher is null until the first search, so closing the page before any search has
        // nothing to stop.
        if (searcher != null) {
            searcher.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so returning from the Wi-Fi settings in any way starts a
        // search.
        if (requestCode == 1) {
            search();
        }
    }

    final void search() {
        // Clearing the list keeps cameras from an earlier search out of this one.
        found.clear();
        // The dialog is indeterminate and cannot be cancelled, so the user waits until
        // onSearchComplete dismisses it.
        progress = ProgressDialog.show(activity, null, getString(R.string.searching_camera), true, false);
        searcher = new WifiSearcher(this);
        searcher.start(activity.getApplicationContext(), null);
    }

    @Override
    public void onDeviceFound(DeviceFoundEvent event) {
        found.add(new DeviceItem(event.srcId, event.name, event.ipAddress, event.path));
    }

    @Override
    public void onSearchComplete() {
        // Search callbacks arrive on the search's thread, so the dialog and the activity switch
        // are moved onto the main thread.
        activity.runOnUiThread(() -> {
            progress.dismiss();
            if (found.isEmpty()) {
                DeviceUtils.showToast(activity, R.string.no_camera_found);
                return;
            }
            // Copying the incoming intent passes its extras, such as the account, on to
            // SearchDeviceActivity2.
            Intent intent = new Intent(getIntent());
            intent.setClass(activity, SearchDeviceActivity2.class);
            // A fresh copy of the list is sent, so the extra does not share the list that this
            // page clears and refills.
            intent.putExtra("com.closeli.ipc.stb.gzgd.DeviceList", new ArrayList<DeviceItem>(found));
            activity.startActivity(intent);
            activity.finish();
        });
    }

    /**
     * Thumbnails and storage servers play no part in this page's search.
     */
    @Override
    public void onDeviceImageLoaded(String srcId, String path) {
    }

    @Override
    public void onStorageServerFound(DeviceFoundEvent event) {
    }
}
