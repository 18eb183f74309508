/*
 * Hosts the pre-search setup screen. The activity inflates its layout, builds a
 * PrepareSearchPresenter on the root view, and forwards create, resume, destroy, back-press and
 * activity-result events to that presenter.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

public class PrepareSearchActivity2 extends BaseActivity {
    private SetupPresenter controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and before setContentView
        // installs the layout.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // Phones get one fixed orientation value and other devices get another.
        setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
        setContentView(R.layout.prepare_search_adhoc);
        this.controller = new PrepareSearchPresenter(this, findViewById(R.id.setup_root));
        this.controller.create();
    }

    @Override
    public void onResume() {
        this.controller.resume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back first. The default back behaviour runs only when the
        // presenter returns false.
        if (!this.controller.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The cast holds because onCreate always assigns a PrepareSearchPresenter. The result goes
     * only to the presenter; super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((PrepareSearchPresenter) this.controller).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs before the presenter is destroyed.
        super.onDestroy();
        this.controller.destroy();
    }
}
