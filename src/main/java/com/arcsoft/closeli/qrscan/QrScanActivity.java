/*
 * Adds the camera named by a QR code read from the phone's camera preview. surfaceCreated routes
 * each preview frame to onPreviewFrame, which decodes it with ZXing and starts an AddFriendTask
 * once a frame yields both an id and a password. The answer returns as the AddFriend broadcast
 * caught by the receiver registered in onCreate: success passes the camera on and closes the
 * screen, and failure reopens scanning.
 */
package com.arcsoft.closeli.qrscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.friend.AddFriendTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Adds a camera by the QR code on its label ("I:" its id, "P:" its password, one a line), read
 * through the phone's camera; the camera joins the account as on the add-by-id screen.
 */
public class QrScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * True from the start of an add until its answer fails; while it is set, frames are ignored,
     * so one code starts only one task.
     */
    private boolean adding;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success copies the source id and device name into an AddCamera broadcast with
            // ConfigResult true, then closes the screen.
            if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false)) {
                Intent added = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
                added.putExtra("com.closeli.ipc.stb.gzgd.src", intent.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
                added.putExtra("com.closeli.ipc.stb.gzgd.Title", intent.getStringExtra("com.closeli.ipc.stb.gzgd.devicename"));
                added.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
                sendBroadcast(added);
                finish();
            } else {
                DeviceUtils.showToast(QrScanActivity.this, R.string.add_camera_failed);
                // Failure clears the flag, so the next frame with a code starts another attempt.
                adding = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scan);
        ((SurfaceView) findViewById(R.id.qr_scan_preview)).getHolder().addCallback(this);
        registerReceiver(receiver, new IntentFilter("com.closeli.ipc.stb.gzgd.AddFriend"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; an answer that arrives after destroy is no
        // longer heard.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            DeviceUtils.showToast(this, R.string.permission_denied);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame after
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Reads each preview frame until one holds a camera's code; then adds that camera. */
    @Override
    public void onPreviewFrame(byte[] data, Camera phoneCamera) {
        if (adding) {
            return;
        }
        Camera.Size size = phoneCamera.getParameters().getPreviewSize();
        String id = null, password = null;
        try {
            // Decodes the whole frame as luminance, uncropped and not mirrored; a frame without a
            // readable code throws, and that frame is skipped.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Example: the text "I:abc" and "P:123" on two lines gives id abc and password 123;
            // other lines are ignored, and a repeated prefix keeps its last value.
            for (String line : text.split("\n")) {
                if (line.startsWith("I:")) {
                    id = line.substring(2);
                } else if (line.startsWith("P:")) {
                    password = line.substring(2);
                }
            }
        } catch (Exception e) {
            return;
        }
        // A code lacking either line starts nothing.
        if (id != null && password != null) {
            adding = true;
            new AddFriendTask(this, ConnectionMonitor.getConnection(), id, password).start();
        }
    }
}
