/*
 * Runs UI work for the main page on the handler's thread, chosen by the message's what. Code 1
 * redraws the list and toggles the empty view against the add-camera footer, and 7 and 8 force one
 * state or the other. Code 9 refreshes online flags and may quit, 10 shows download progress, 11
 * logs in when no session exists, and 10013 changes the heartbeat timeout. Other codes go to the
 * default Handler.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.session.SessionUtils;
import com.closeli.ipc.stb.gzgd.R;

class MainHandler extends Handler {
    final MainPhonePage mainPage;

    MainHandler(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Skipped while the list view is absent or still loading. With no cameras the empty
                // view shows and the add-camera footer hides, otherwise the reverse.
                if (this.mainPage.cameraListView != null && !this.mainPage.cameraListView.isLoading()) {
                    this.mainPage.cameraAdapter.notifyDataSetChanged();
                    if (this.mainPage.cameraItems != null) {
                        if (this.mainPage.cameraItems.size() < 1) {
                            this.mainPage.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                            this.mainPage.addCameraFooter.setVisibility(View.GONE);
                            return;
                        }
                        this.mainPage.findView(R.id.no_device_view).setVisibility(View.GONE);
                        this.mainPage.addCameraFooter.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                this.mainPage.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                this.mainPage.addCameraFooter.setVisibility(View.GONE);
                return;
            case 8:
                this.mainPage.findView(R.id.no_device_view).setVisibility(View.GONE);
                this.mainPage.addCameraFooter.setVisibility(View.VISIBLE);
                return;
            case 9:
                if (!this.mainPage.finishing) {
                    resetCameraStatus();
                    // A pending exit runs only once no update is in progress; otherwise the flag
                    // stays set for a later message 9.
                    if (this.mainPage.exitPending && !SessionUtils.isUpdating()) {
                        this.mainPage.exitPending = false;
                        this.mainPage.quitApp(false);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // obj must be an Object[]. Each ProgressBar gets arg1 as its progress and each
                // TextView a label; arg1 45 gives Downloading...(45%).
                Object[] views = (Object[]) msg.obj;
                int progress = msg.arg1;
                if (!(views == null || views.length <= 0 || views == null)) {
                    for (Object childView : views) {
                        if (childView != null) {
                            if (childView instanceof ProgressBar) {
                                ((ProgressBar) childView).setProgress(progress);
                            }
                            if (childView instanceof TextView) {
                                ((TextView) childView).setText(String.format("Downloading...(%s)", new Object[]{progress + "%"}));
                            }
                        }
                    }
                    return;
                }
                return;
            case 11:
                if (!AccountSession.isLoggedIn()) {
                    AccountSession.login(this.mainPage.activity, this.mainPage.accountId, this.mainPage.accountPassword, this.mainPage.cloudToken, this.mainPage.unifiedId, this.mainPage.loginCallback);
                    return;
                }
                return;
            case 10013:
                // The new value applies to every reader of AppConfig, not just this page.
                AppConfig.heartbeatTimeout = 60000;
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * Only cameras marked not online are updated from ConnectionMonitor, so this can mark a camera
     * online but never offline. The refresh runs even when cameraItems is null.
     */
    private void resetCameraStatus() {
        AppLog.debug("MainPhonePage", "resetCameraStatus");
        if (this.mainPage.cameraItems != null) {
            for (CameraListItem item : this.mainPage.cameraItems) {
                AppLog.info("testonline", String.format("srcId=[%s], online=[%s], item=[%s]", new Object[]{item.camera.getSrcId(), Boolean.valueOf(ConnectionMonitor.isOnline(item.camera.getSrcId())), item}));
                if (!item.camera.isOnline()) {
                    item.camera.setOnline(ConnectionMonitor.isOnline(item.camera.getSrcId()));
                }
            }
        }
        this.mainPage.requestRefresh();
    }
}
