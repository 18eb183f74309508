/*
 * Turns touches on the view into a start and stop talk pair: a press starts talk, and lifting or
 * cancelling stops it. holding records a start that has not yet been followed by a stop, so each
 * start gets at most one stop. reset clears that state without a stop callback.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** The hold-to-talk button: talk starts when it is pressed and stops when it is let go. */
public class PlayerView extends TextView {
    public interface AudioTalkViewListener {
        void onStartAudioTalk();

        void onStopAudioTalk();
    }

    private AudioTalkViewListener listener;
    private boolean holding;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioTalkViewListener(AudioTalkViewListener listener) {
        this.listener = listener;
    }

    /** Lets go of the button without telling the listener. */
    public void reset() {
        holding = false;
        setPressed(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or without a listener, the view behaves as a plain TextView.
        if (!isEnabled() || listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holding = true;
                setPressed(true);
                listener.onStartAudioTalk();
                // Consuming the down event makes the rest of the gesture, such as moves and the
                // up, come to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If reset() was called during the press, the up event brings no stop.
                if (holding) {
                    reset();
                    listener.onStopAudioTalk();
                }
                return true;
            default:
                return true;
        }
    }
}
