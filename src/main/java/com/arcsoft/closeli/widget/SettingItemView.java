package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

/**
 * A row of a settings screen: a title, a subtitle, a "new" flag and an on/off switch. The title
 * comes from the layout's android:text. A row with a switch listener shows its switch; tapping it
 * turns it and tells the listener. Style 1 is a row to click, style 0 one with its switch.
 */
public class SettingItemView extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Hears the switch turned by the user (or by setChecked with notify). */
    public interface OnSwitchCheckedChangedListener {
        void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState);
    }

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView newFlagView;
    private final ImageView switchView;
    private boolean checked;
    private int style;
    private OnSwitchCheckedChangedListener switchListener;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        newFlagView = new TextView(context);
        newFlagView.setText(R.string.setting_new_flag);
        newFlagView.setVisibility(GONE);
        addView(newFlagView);
        switchView = new ImageView(context);
        switchView.setImageResource(R.drawable.setting_switch);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
        addView(switchView);
        switchView.setVisibility(GONE);
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "text", 0);
        if (text != 0) {
            titleView.setText(text);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setSubtitleText(String text) {
        subtitleView.setText(text);
        subtitleView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public CharSequence getSubtitleText() {
        return subtitleView.getText();
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    /** 0: a row with its switch; 1: a row to click, with its subtitle. */
    public void setStyle(int style) {
        this.style = style;
        if (style == 1) {
            subtitleView.setVisibility(subtitleView.getText().length() == 0 ? GONE : VISIBLE);
        }
    }

    public void setSwitchVisibility(int visibility) {
        switchView.setVisibility(visibility);
    }

    /** Turns the switch; with notify, the listener hears it as if the user did. */
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        switchView.setActivated(checked);
        switchView.setContentDescription(checked ? "on" : "off");
        if (notify && switchListener != null) {
            switchListener.onSwitchChecked(this, switchView, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setNewFlagVisible(boolean visible) {
        newFlagView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnSwitchCheckedChangedListener(OnSwitchCheckedChangedListener listener) {
        switchListener = listener;
        switchView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
