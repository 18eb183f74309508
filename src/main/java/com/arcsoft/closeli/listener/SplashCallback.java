package com.arcsoft.closeli.listener;

import com.arcsoft.base.page.SetupPresenter;

/** Told when the splash screen is done. */
public interface SplashCallback {
    void onFinished(SetupPresenter presenter);
}
