/*
 * A face-selection panel that show() adds over the activity's content and handleKeyUp removes on
 * Back. When its view is created, it lists every face from FaceManager as a multiple-choice row
 * and ticks those already selected for the src argument. Each tap writes the full ticked set back
 * for that src and asks the listener to update the source settings. Row i always stands for
 * faces.get(i), which both the tick loop and the save loop depend on.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.face.FaceManager;

import java.util.ArrayList;

/**
 * A settings panel shown over its screen. For face recognition (FaceRecognitionType 1) it lists the
 * account's faces; the ticked people are the ones whose faces send the camera's (src) face alerts.
 */
public class SettingFragment extends Fragment {
    /** The screen that shows the panel. */
    public interface SettingFragmentListener {
        FragmentManager getFragmentManager();

        void updateSourceSettingInfo();

        void fetchProfile();
    }

    private final SettingFragmentListener listener;
    private final Activity activity;

    public SettingFragment(SettingFragmentListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void show() {
        // Adding the panel into android.R.id.content lays it over the screen's own views; commit()
        // applies the change asynchronously.
        listener.getFragmentManager().beginTransaction().add(android.R.id.content, this).commit();
    }

    /** Back closes the panel; other keys go to the screen. */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Returns false for any other key, or when the panel is not attached, so that the caller
        // handles the key itself.
        if (keyCode != KeyEvent.KEYCODE_BACK || !isAdded()) {
            return false;
        }
        // Removes the panel and consumes the Back key by returning true.
        listener.getFragmentManager().beginTransaction().remove(this).commit();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must include src, because getArguments() is read without a null check.
        final String src = getArguments().getString("com.closeli.ipc.stb.gzgd.src");
        // The same list supplies the row names and the click handler's lookups, so their indices
        // match.
        final ArrayList<FaceData> faces = FaceManager.getInstance().getAllFaces();
        ArrayList<String> names = new ArrayList<String>();
        for (FaceData face : faces) {
            names.add(face.getName());
        }
        final ListView list = new ListView(activity);
        // An opaque white background hides the screen underneath.
        list.setBackgroundColor(0xFFFFFFFF);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<FaceData> selected = FaceManager.getInstance().getSelectedFaces(src);
        for (int i = 0; i < faces.size(); i++) {
            // Ticks row i when the src's selected list contains faces.get(i), as judged by
            // FaceData's equality.
            list.setItemChecked(i, selected.contains(faces.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects every ticked row instead of toggling only the tapped one, so the stored
                // selection always equals what is shown; with rows 0 and 2 ticked it saves faces 0
                // and 2.
                ArrayList<FaceData> chosen = new ArrayList<FaceData>();
                for (int i = 0; i < faces.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(faces.get(i));
                    }
                }
                FaceManager.getInstance().setSelectedFaces(src, chosen);
                listener.updateSourceSettingInfo();
            }
        });
        return list;
    }
}
