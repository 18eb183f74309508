/*
 * Applies UI updates for the setup page on the owner's handler, chosen by msg.what. Message 1
 * shows success and message 2 shows the already-registered dialog. Message 3 rearranges the Wi-Fi
 * step around the soft keyboard, message 4 ends a scan as a timeout, and message 5 reports a
 * successful Wi-Fi change. Every message is dropped once the owner's finished flag is set, so
 * callbacks that arrive late cannot touch a closed page.
 */
package com.arcsoft.closeli.discovery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$1 extends Handler {
    /**
     * The page whose views, flags and handler every case reads and writes.
     */
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$1(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.owner.finished) {
            switch (msg.what) {
                case 1:
                    // Removes any pending timeout (message 4) before showing success, so a queued
                    // timeout cannot later switch the state to Failed.
                    this.owner.handler.removeMessages(4);
                    this.owner.showSetupState(SetupState.Successed);
                    return;
                case 2:
                    this.owner.showConnectFailDialog(this.owner.getString(R.string.uh_oh), R.string.already_registered);
                    return;
                case 3:
                    View stepIndicator = this.owner.findViewById(R.id.step_ll_indicate);
                    View tip1 = this.owner.findViewById(R.id.setup_set_wifi_tips);
                    View tip2 = this.owner.findViewById(R.id.setup_set_wifi_problem_tips);
                    // arg1 1 means the keyboard is hidden. Any other value is handled as shown.
                    if (msg.arg1 == 1) {
                        // With the keyboard hidden, the step-five padding goes back to zero, the
                        // tips return, and keyboardShown records the change for the owner.
                        this.owner.stepFiveView.findViewById(R.id.setup_step5).setPadding(0, 0, 0, 0);
                        this.owner.wifiTipsLayout.setVisibility(View.VISIBLE);
                        tip1.setVisibility(View.VISIBLE);
                        tip2.setVisibility(View.VISIBLE);
                        this.owner.keyboardShown = false;
                    } else {
                        // With the keyboard shown, a 20 dp top padding is converted to pixels by
                        // screen density (density 2.0 gives 40 px), and the tips are hidden to
                        // make room.
                        this.owner.stepFiveView.findViewById(R.id.setup_step5).setPadding(0, (int) (20.0f * DeviceUtils.getDensity(this.owner.activity)), 0, 0);
                        this.owner.wifiTipsLayout.setVisibility(View.GONE);
                        tip1.setVisibility(View.GONE);
                        tip2.setVisibility(View.GONE);
                        this.owner.keyboardShown = true;
                        // In simplified setup, the name suggestion popup is dismissed when the
                        // keyboard opens while the name field has focus and the name list is
                        // hidden.
                        if (AppConfig.simplifiedSetup && this.owner.wifiNameEdit.isFocused() && this.owner.wifiNameList.getVisibility() == View.GONE) {
                            this.owner.wifiNameAdapter.dismiss();
                        }
                    }
                    // The step indicator comes back with the tips when the keyboard hides (UI type 3 has none).
                    stepIndicator.setVisibility(msg.arg1 == 1 && AppConfig.productType.getUiType() != 3 ? View.VISIBLE : View.GONE);
                    return;
                case 4:
                    // The scan task is cancelled first, with interruption allowed, and the field
                    // is cleared so no scan is left in progress.
                    if (this.owner.scanTask != null) {
                        this.owner.scanTask.cancel(true);
                        this.owner.scanTask = null;
                    }
                    // A timeout still counts as success when a new camera was awaited and its id
                    // has already arrived; otherwise it is a failure.
                    if (!this.owner.waitingNewCamera || TextUtils.isEmpty(this.owner.deviceId)) {
                        this.owner.showSetupState(SetupState.Failed);
                        return;
                    } else {
                        this.owner.showSetupState(SetupState.Successed);
                        return;
                    }
                case 5:
                    this.owner.handler.removeMessages(4);
                    // The text is fixed here; the arg1 set by the sender is not read.
                    this.owner.showConnectFailDialog(this.owner.getString(R.string.high_five), R.string.set_wifi_success);
                    if (AppConfig.simplifiedSetup) {
                        this.owner.addWifiNameHistory();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
