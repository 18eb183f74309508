/*
 * Holds the views of one download list item and switches their panels and progress display to
 * match a SceneState. The constructor assigns no field, so every view must be set before
 * updateState or updateProgress touches it. updateState picks which panels show from
 * sceneState.state, and for some states hands off to updateProgress. updateProgress sets the
 * progress bar and texts from sceneState.progressMode, totalSize, downloadedSize and progress. Any
 * state or mode not matched by a case leaves every view as it was.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.SceneState;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.MatrixStack;
import com.arcsoft.common.FormatUtils;
import com.closeli.ipc.stb.gzgd.R;

class DownloadItemViews {
    View headerView;
    View leftView;
    View rightView;
    View dividerView;
    ImageView thumbnail;
    ImageView badge;
    ImageView playIcon;
    ImageView selectIcon;
    ImageView deleteIcon;
    ImageView downloadIcon;
    ImageView pauseIcon;
    ImageView retryIcon;
    TextView titleText;
    TextView durationText;
    TextView sizeText;
    View panelView;
    View infoPanel;
    View actionPanel;
    View footInfoPanel;
    View progressPanel;
    View checkPanel;
    View retryPanel;
    TextView speedText;
    TextView progressText;
    ProgressBar progressBar;
    ProgressBar secondaryProgressBar;
    View selectPanel;
    View playPanel;
    View deletePanel;
    View downloadPanel;

    DownloadItemViews() {
    }

    /**
     * Each case sets footInfoPanel, progressPanel and retryPanel together, so the item never keeps
     * a mix of panels from an earlier state.
     */
    public void updateState(Context context, SceneState sceneState) {
        switch (sceneState.state) {
            // States 1 and 2 show the progress panel and refresh its contents in the same call.
            case 1:
            case 2:
                this.footInfoPanel.setVisibility(View.GONE);
                this.progressPanel.setVisibility(View.VISIBLE);
                this.retryPanel.setVisibility(View.VISIBLE);
                updateProgress(context, sceneState);
                return;
            // The progress contents are refreshed even though the progress panel is then hidden,
            // so they are already current when a later state shows it again.
            case 4:
            case 5:
                updateProgress(context, sceneState);
                this.footInfoPanel.setVisibility(View.VISIBLE);
                this.progressPanel.setVisibility(View.GONE);
                this.retryPanel.setVisibility(View.VISIBLE);
                return;
            // State 6 shows the progress panel but does not call updateProgress, so the bar and
            // texts keep whatever an earlier call left.
            case 6:
                this.footInfoPanel.setVisibility(View.GONE);
                this.progressPanel.setVisibility(View.VISIBLE);
                this.retryPanel.setVisibility(View.VISIBLE);
                return;
            case 8:
                this.footInfoPanel.setVisibility(View.VISIBLE);
                this.progressPanel.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the retry panel's space in the layout.
                this.retryPanel.setVisibility(View.INVISIBLE);
                // The toast appears only when NetworkUtils reports no network; the panel changes
                // above happen in either case.
                if (!NetworkUtils.isNetworkAvailable()) {
                    DeviceUtils.showToast(context, context.getResources().getString(R.string.qrc_check_network));
                    return;
                }
                return;
            default:
                return;
        }
    }

    void updateProgress(Context context, SceneState sceneState) {
        // Modes 0 and 2 never touch totalSize or downloadedSize, and only mode 1 writes the size
        // text.
        switch (sceneState.progressMode) {
            case 0:
                this.progressBar.setIndeterminate(false);
                this.progressBar.setProgress(0);
                this.progressText.setVisibility(View.INVISIBLE);
                this.speedText.setVisibility(View.INVISIBLE);
                return;
            case 1:
                // A totalSize of -2 resets the bar to zero and hides both texts, the same display
                // as mode 0.
                if (sceneState.totalSize == -2) {
                    this.progressBar.setIndeterminate(false);
                    this.progressBar.setProgress(0);
                    this.progressText.setVisibility(View.INVISIBLE);
                    this.speedText.setVisibility(View.INVISIBLE);
                    return;
                }
                // -1 means the total size is not known, so only the downloaded size is shown
                if (sceneState.totalSize == -1) {
                    this.progressBar.setIndeterminate(true);
                    this.progressText.setText(MatrixStack.formatSize(context, sceneState.downloadedSize));
                } else {
                    this.progressBar.setIndeterminate(false);
                    // Percentage from the byte counts, for example 250 downloaded of 1000 gives
                    // 250 * 100 / 1000 = 25.
                    this.progressBar.setProgress((int) ((sceneState.downloadedSize * 100) / sceneState.totalSize));
                    this.progressText.setText(MatrixStack.formatSize(context, sceneState.downloadedSize) + "/" + MatrixStack.formatSize(context, sceneState.totalSize));
                }
                this.speedText.setText(FormatUtils.formatSpeed(sceneState.speed));
                this.progressText.setVisibility(View.VISIBLE);
                // The speed text is filled in but left invisible.
                this.speedText.setVisibility(View.INVISIBLE);
                return;
            case 2:
                this.progressBar.setIndeterminate(false);
                // Mode 2 uses sceneState.progress as the bar value directly, with no scaling.
                this.progressBar.setProgress(sceneState.progress);
                this.progressText.setVisibility(View.INVISIBLE);
                this.speedText.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }
}
