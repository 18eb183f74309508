/*
 * Dialog confirm button that closes the dialog and then asks the page to connect the captured
 * camera, handing on the captured action listener.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$68 implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;
    final CameraActionListener listener;

    MainPhonePage$68(MainPhonePage page, CameraInfo camera, CameraActionListener listener) {
        this.page = page;
        this.camera = camera;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.connectCamera(camera, listener);
    }
}
