/*
 * Handler for the main page's UI messages, keyed by the what code. It refreshes the camera grid
 * and the empty-list view, reapplies online status, shows a pending update dialog, updates
 * download progress views, logs in again, and changes the heartbeat timeout. Every message is
 * dropped once the page is detached, and unknown codes go to the base Handler.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.session.SessionUtils;
import com.closeli.ipc.stb.gzgd.R;

class UpdateHandler extends Handler {
    final MainTabletPage page;

    UpdateHandler(MainTabletPage mainTabletPage) {
        this.page = mainTabletPage;
    }

    @Override
    public void handleMessage(Message msg) {
        // The detached check covers all codes, so late messages never touch views of a page that
        // is gone.
        if (!this.page.isDetached()) {
            switch (msg.what) {
                case 1:
                    this.page.updateGridViews();
                    this.page.gridAdapter.notifyDataSetChanged();
                    // With a null item list the grid is still refreshed, but the empty view is
                    // left as it was. With zero items the empty view appears and both paging
                    // arrows are hidden.
                    if (this.page.cameraItems != null) {
                        if (this.page.cameraItems.size() >= 1) {
                            this.page.findViewById(R.id.no_device_view).setVisibility(View.GONE);
                            return;
                        }
                        this.page.findViewById(R.id.no_device_view).setVisibility(View.VISIBLE);
                        this.page.prevPageView.setVisibility(View.GONE);
                        this.page.nextPageView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                case 2:
                    this.page.gridAdapter.notifyDataSetChanged();
                    return;
                case 7:
                    this.page.findViewById(R.id.no_device_view).setVisibility(View.VISIBLE);
                    this.page.prevPageView.setVisibility(View.GONE);
                    this.page.nextPageView.setVisibility(View.GONE);
                    return;
                case 8:
                    this.page.findViewById(R.id.no_device_view).setVisibility(View.GONE);
                    return;
                case 9:
                    if (!this.page.isDetached()) {
                        resetCameraStatus();
                        // The pending dialog is shown only when no update is running, and the flag
                        // is cleared first so it appears once.
                        if (this.page.hasPendingAction && !SessionUtils.isUpdating()) {
                            this.page.hasPendingAction = false;
                            this.page.showUpdateDialog(null, false);
                            return;
                        }
                        return;
                    }
                    return;
                case 10:
                    TextView textView;
                    // obj is expected to be an array of views and arg1 a percentage.
                    Object[] obj = (Object[]) msg.obj;
                    int progress = msg.arg1;
                    if (obj != null && obj.length > 0) {
                        // Each element may be a progress bar, a text view or both, and null
                        // elements are skipped. For example, arg1 42 sets the bar to 42 and the
                        // text to "Downloading...(42%)".
                        for (Object o : obj) {
                            if (o != null) {
                                if (o instanceof ProgressBar) {
                                    ((ProgressBar) o).setProgress(progress);
                                }
                                if (o instanceof TextView) {
                                    textView = (TextView) o;
                                    String format = String.format("Downloading...(%s)", progress + "%");
                                    textView.setText(format);
                                }
                            }
                        }
                        return;
                    }
                    return;
                case 11:
                    // Login runs only when the account session is not logged in, using the page's
                    // stored credentials and login callback.
                    if (!AccountSession.isLoggedIn()) {
                        AccountSession.login(this.page.activity, this.page.username, this.page.password, this.page.cloudToken, this.page.unifiedId, this.page.loginCallback);
                        return;
                    }
                    return;
                case 10013:
                    AppConfig.heartbeatTimeout = 60000;
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }

    /**
     * Updates each camera's online flag from the connection monitor, then redraws.
     */
    private void resetCameraStatus() {
        AppLog.debug("MainTabletPage", "resetCameraStatus");
        if (this.page.cameraItems != null) {
            for (CameraItem cameraInfo : this.page.cameraItems) {
                AppLog.info("testonline", String.format("srcId=[%s], online=[%s], item=[%s]", new Object[]{cameraInfo.camera.getSrcId(), Boolean.valueOf(ConnectionMonitor.isOnline(cameraInfo.camera.getSrcId())), cameraInfo}));
                // Only cameras marked offline are re-checked, so this can bring a camera online
                // but never marks an online camera offline.
                if (!cameraInfo.camera.isOnline()) {
                    cameraInfo.camera.setOnline(ConnectionMonitor.isOnline(cameraInfo.camera.getSrcId()));
                }
            }
        }
        // The redraw is requested even when the item list is null.
        this.page.scheduleRedraw();
    }
}
