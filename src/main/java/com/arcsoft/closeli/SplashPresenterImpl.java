package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.listener.SplashCallback;

/** The splash screen: it stays up for a moment, then tells its callback that it is done. */
class SplashPresenterImpl extends SetupPresenter {
    static final long SPLASH_TIME = 2000;

    private final Handler handler = new Handler();
    private final Runnable finish;

    SplashPresenterImpl(Activity activity, View root, final SplashCallback callback) {
        super(activity, root);
        finish = new Runnable() {
            @Override
            public void run() {
                callback.onFinished(SplashPresenterImpl.this);
            }
        };
    }

    @Override
    public void start() {
        handler.postDelayed(finish, SPLASH_TIME);
    }

    /** Back leaves the splash screen without going on. */
    @Override
    public boolean handleBackPressed() {
        handler.removeCallbacks(finish);
        return false;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(finish);
    }
}
