/*
 * Builds a list of the four rotation angles in code and reads the current angle from the
 * RotateImageAngle argument. A tap closes the panel and gives the listener the old angle and the
 * tapped one. Tapping the current angle still calls the listener, with equal values.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.closeli.ipc.stb.gzgd.R;

/** The angle the camera's image is turned by (0, 90, 180, 270); a pick hands it to the listener. */
public class RotateImageDialog extends BaseSettingFragment {
    /** Takes the angle before and after the pick. */
    public interface OnSaveListener {
        void onSave(int before, int after);
    }

    private final OnSaveListener listener;

    public RotateImageDialog(OnSaveListener listener, FragmentActivity host) {
        super(null, host);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once when the view is created; a missing key gives 0.
        final int before = getArguments().getInt("com.closeli.ipc.stb.gzgd.RotateImageAngle");
        ListView list = new ListView(hostContext);
        list.setBackgroundColor(getResources().getColor(R.color.clr_setting_page_bg));
        String[] angles = new String[4];
        for (int i = 0; i < 4; i++) {
            // Row i shows i * 90, so the rows read 0, 90, 180 and 270.
            angles[i] = getString(R.string.camera_setting_degree, i * 90);
        }
        list.setAdapter(new ArrayAdapter<String>(hostContext, android.R.layout.simple_list_item_1, angles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close();
                // The row position becomes the angle, so position 2 sends 180.
                listener.onSave(before, position * 90);
            }
        });
        return list;
    }
}
