package com.arcsoft.closeli.discovery;

import android.support.v4.view.ViewPager;

/**
 * Follows the pages of the add-camera wizard (power on, reset, Wi-Fi, QR code, waiting): the
 * step, its indicator dot and voice prompt, the QR code of the setup data, and the wait for the
 * new camera.
 */
class AddCameraPageChangeListener implements ViewPager.OnPageChangeListener {
    static final SetupStep[] STEPS = {SetupStep.Step_Prepare0, SetupStep.Step_Prepare1, SetupStep.Step_Wifi,
            SetupStep.Step_QrCode, SetupStep.Step_Waiting};
    final SetUpHorizontalPage owner;
    private final int first;

    AddCameraPageChangeListener(SetUpHorizontalPage owner) {
        this(owner, 0);
    }

    AddCameraPageChangeListener(SetUpHorizontalPage owner, int first) {
        this.owner = owner;
        this.first = first;
    }

    @Override
    public void onPageSelected(int position) {
        SetupStep step = STEPS[position + first];
        owner.setupStep = step;
        owner.setStepIndicator(position);
        owner.startSoundState(position + first);
        if (step == SetupStep.Step_QrCode) {
            owner.sendCameraConfig();
            // the account's cameras are noted while the code shows: the camera that reads it may
            // join before the user says that it beeped
            if (owner.qrCodeForAddCamera) {
                if (owner.scanTask != null) {
                    owner.scanTask.cancel(true);
                }
                owner.scanTask = new CameraScanTask(owner).execute();
            }
        } else if (step == SetupStep.Step_Waiting) {
            owner.viewPager.setCanScroll(false);
            owner.listening = true;
            owner.waitingNewCamera = owner.qrCodeForAddCamera;
            owner.handler.sendEmptyMessageDelayed(4, owner.timeoutMinutes * 60 * 1000L);
            if (owner.waitingNewCamera && owner.scanTask == null) {
                owner.scanTask = new CameraScanTask(owner).execute();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
