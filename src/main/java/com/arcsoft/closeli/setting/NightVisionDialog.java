/*
 * Builds in code a panel of three seek bars, seeded from the argument bundle, with a Save button.
 * The two light thresholds go from 0 to 100 and sensitivity goes from 0 to 3. Save first closes
 * the panel, then passes the bars' current progress to the listener. Arguments must be set before
 * the view is created, and a missing key reads as 0.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

/**
 * Night vision thresholds: the light levels (0-100) at which the infrared turns on and off, and
 * the sensitivity level. Save hands them to the listener and closes.
 */
public class NightVisionDialog extends BaseSettingFragment {
    /** Takes the chosen thresholds. */
    public interface OnSaveListener {
        /**
         * Values arrive clamped to the bars' ranges: open and close are 0 to 100, and sensitivity
         * is 0 to 3.
         */
        void onSave(int open, int close, int sensitivity);
    }

    private final OnSaveListener listener;

    public NightVisionDialog(OnSaveListener listener, FragmentActivity host) {
        super(null, host);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The views are made from hostContext, not inflated from a layout, so they appear in the
        // order they are added.
        LinearLayout layout = new LinearLayout(hostContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getResources().getColor(R.color.clr_setting_page_bg));
        TextView title = new TextView(hostContext);
        title.setText(R.string.setting_night_mode);
        layout.addView(title);
        // The start values come from the bundle, and a value above the bar's maximum is clamped by
        // SeekBar; a stored 120 shows as 100.
        final SeekBar open = bar(layout, args.getInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityOpen"), 100);
        final SeekBar close = bar(layout, args.getInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityClose"), 100);
        // A maximum of 3 gives four sensitivity steps, 0 through 3.
        final SeekBar level = bar(layout, args.getInt("com.closeli.ipc.stb.gzgd.SensitivityLevel"), 3);
        Button save = new Button(hostContext);
        save.setId(R.id.setting_dialog_save);
        save.setText(R.string.btn_ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bars are still referenced after close(), so their progress can be read once
                // the panel is gone.
                close();
                listener.onSave(open.getProgress(), close.getProgress(), level.getProgress());
            }
        });
        layout.addView(save);
        return layout;
    }

    /**
     * Sets the maximum before the progress so that the start value is clamped against this bar's
     * own range; each bar is added below the last.
     */
    private SeekBar bar(LinearLayout layout, int value, int max) {
        SeekBar bar = new SeekBar(hostContext);
        bar.setMax(max);
        bar.setProgress(value);
        layout.addView(bar);
        return bar;
    }
}
