package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title, a subtitle under it and, for an on/off setting, a switch at its end. The title is the
 * row's android:text in the layout.
 */
public class SettingItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final SettingsSwitch switcher;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switcher = new SettingsSwitch(context, null);
        switcher.setVisibility(GONE);
        addView(switcher);
        int title = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (title != 0) {
            titleView.setText(title);
        }
    }

    /** A row with a listener shows its switch; without one it is a plain row to click. */
    public void setOnSwitchCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        switcher.setOnCheckedChangeListener(listener);
        switcher.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** Sets the switch; with notify false its listener does not hear of it. */
    public void setChecked(boolean checked, boolean notify) {
        switcher.setState(checked, notify);
    }

    public boolean isChecked() {
        return switcher.isChecked();
    }

    public void setSubtitleText(String text) {
        subtitleView.setText(text);
        subtitleView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switcher.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        switcher.setSelected(selected);
    }
}
