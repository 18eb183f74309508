/*
 * Opens NewIssueActivity with the face-feedback subject locked (AllowChangeSubject false) and the
 * fragment's cameraSrc. cameraSrc is null when the launching intent carried no source.
 */
package com.arcsoft.closeli.fragment;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.support.NewIssueActivity;
import com.closeli.ipc.stb.gzgd.R;

class FaceManagerFragment$10 implements android.view.View.OnClickListener {

    final FaceManagerFragment fragment;

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new Intent(fragment.context, NewIssueActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.EmailSubject", fragment.getString(R.string.setting_face_feedback_subject));
        intent.putExtra("com.closeli.ipc.stb.gzgd.AllowChangeSubject", false);
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", fragment.cameraSrc);
        fragment.startActivity(intent);
    }

    /**
     * Keeps the fragment so that its context, strings and cameraSrc are read at click time.
     */
    FaceManagerFragment$10(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }
}
