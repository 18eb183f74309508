/*
 * Shows one registered person's details. The name and camera come at once from FaceManager's last
 * loaded list. The registration time arrives later from a background fetch of the face picture.
 * The result is set in onCreate, so however the screen closes, the caller gets RESULT_OK with the
 * person id.
 */
package com.arcsoft.closeli.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.data.FaceImage;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

/**
 * A registered person's record (extra personid): the name, the camera the face was registered
 * through and when. The face page learns on return that this person's picture may have changed.
 */
public class FaceRecognitionActivity extends BaseActivity {
    String personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_recognition);
        // All lookups below use this id. Without the extra it is null, and equalsIgnoreCase then
        // finds no match.
        personId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.personid");
        findViewById(R.id.face_recognition_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setResult(RESULT_OK, new Intent("com.closeli.ipc.stb.gzgd.ResultActionFaceManager")
                .putExtra("com.closeli.ipc.stb.gzgd.personid", personId));
        // getFaceList returns a new copy, or null before any load. With no list, the name and
        // camera fields keep their layout text. Matches are compared ignoring case, and each match
        // overwrites both fields.
        if (FaceManager.getInstance().getFaceList() != null) {
            for (FaceData face : FaceManager.getInstance().getFaceList()) {
                if (face.getPersonId().equalsIgnoreCase(personId)) {
                    ((TextView) findViewById(R.id.face_recognition_tv_name)).setText(face.getName());
                    // Shows the srcId itself when CameraManager has no camera for it.
                    CameraInfo camera = CameraManager.getInstance().getCamera(face.getSrcId());
                    ((TextView) findViewById(R.id.face_recognition_tv_camera))
                            .setText(camera == null ? face.getSrcId() : camera.getName());
                }
            }
        }
        // Read on the main thread and captured as final for the background task.
        final String unifiedId = PreferenceStore.getInstance(this, "GeneralInfo")
                .getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
        new BaseAsyncTask<Void, Void, FaceImage>() {
            @Override
            protected FaceImage doInBackground(Void... params) {
                // loadFaceImage is a network call, so it runs on the task's background thread.
                return FaceManager.getInstance().loadFaceImage(unifiedId, personId);
            }

            @Override
            protected void onPostExecute(FaceImage image) {
                // A missing picture leaves the time field empty. The isClosed check keeps a late
                // result from touching a screen that has already closed. The time is formatted as
                // yyyy-MM-dd HH:mm.
                if (image != null && !isClosed()) {
                    ((TextView) findViewById(R.id.face_recognition_tv_time)).setText(getString(
                            R.string.face_registered_at, DateFormat.format("yyyy-MM-dd HH:mm", image.time)));
                }
            }
        }.execute();
    }
}
