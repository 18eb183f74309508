/*
 * Reads the camera's src from the launching intent and shows that camera's name, or the raw src
 * when CameraManager does not know it. The user's typed name is trimmed and registered against
 * that src on a background task. A result of 0 from FaceManager.registerFace sets RESULT_OK with
 * the face-manager result intent and closes the screen. Any other code leaves the screen open and
 * shows the code in a toast.
 */
package com.arcsoft.closeli.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Registers the face of the person in front of a camera (extra src) under the name typed; done,
 * it tells the face page to fetch its list again.
 */
public class FaceRegistrationActivity extends BaseActivity {
    String source;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_registration);
        // Kept in a field because both the camera title below and register's background call read
        // it.
        source = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        CameraInfo camera = CameraManager.getInstance().getCamera(source);
        ((TextView) findViewById(R.id.face_registration_tv_camera)).setText(camera == null ? source : camera.getName());
        nameEdit = (EditText) findViewById(R.id.face_registration_et_name);
        findViewById(R.id.face_registration_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.face_registration_btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, so register refuses it
                // before any background work starts.
                register(nameEdit.getText().toString().trim());
            }
        });
    }

    void register(final String name) {
        // Checked on the main thread, so a blank name only shows a toast and no task is created.
        if (TextUtils.isEmpty(name)) {
            DeviceUtils.showToast(this, R.string.face_registration_name_empty);
            return;
        }
        new BaseAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Runs off the main thread; the returned code decides the outcome in
                // onPostExecute.
                return FaceManager.getInstance().registerFace(source, name);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    // The intent's action tells the calling page which result this is, so it knows
                    // to fetch the face list again.
                    setResult(RESULT_OK, new Intent("com.closeli.ipc.stb.gzgd.ResultActionFaceManager"));
                    finish();
                } else {
                    // The code is formatted into the string, so a failure with code 3 shows that 3
                    // to the user.
                    DeviceUtils.showToast(FaceRegistrationActivity.this,
                            getString(R.string.face_registration_failed, result));
                }
            }
        }.execute();
    }
}
