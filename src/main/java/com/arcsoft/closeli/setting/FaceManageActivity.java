package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/** The face manager of a camera (extra src): the account's known faces. */
public class FaceManageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_manage);
        findViewById(R.id.face_manage_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> names = new ArrayList<String>();
        for (FaceData face : FaceManager.getInstance().getAllFaces()) {
            names.add(face.getDisplayName());
        }
        ((ListView) findViewById(R.id.face_manage_lv_faces)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
