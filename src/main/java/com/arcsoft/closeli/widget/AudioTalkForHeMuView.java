/*
 * Holds a talking flag that also drives the view's visibility, so the view is shown only while
 * talking and is GONE otherwise.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The "talking" animation of the bottom bar: shown while the user talks. */
public class AudioTalkForHeMuView extends View {
    private boolean talking;

    public AudioTalkForHeMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setTalking(true);
    }

    public void stop() {
        setTalking(false);
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
        // GONE rather than INVISIBLE, so the view takes no layout space while hidden.
        setVisibility(talking ? VISIBLE : GONE);
    }

    public boolean isTalking() {
        return talking;
    }
}
