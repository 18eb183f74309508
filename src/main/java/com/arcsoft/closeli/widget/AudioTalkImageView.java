/*
 * Turns touches on the icon into talk start and stop calls, sent to each of two optional
 * listeners, the nested interface and the AudioTalkViewListener of the outer package. A press
 * starts talk, and a release or cancel stops it. A disabled view leaves touches to the default
 * ImageView handling and calls neither listener.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.arcsoft.closeli.AudioTalkView;

/** The talk icon of the bottom bar: pressing it starts talk, letting go stops it. */
public class AudioTalkImageView extends ImageView implements AudioTalkView {
    public interface AudioTalkViewListener {
        void onAudioTalkButtonDown();

        void onAudioTalkButtonUp();
    }

    private AudioTalkViewListener listener;
    private com.arcsoft.closeli.AudioTalkViewListener viewListener;

    public AudioTalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioTalkViewListener(AudioTalkViewListener listener) {
        this.listener = listener;
    }

    public void setAudioTalkViewListener(com.arcsoft.closeli.AudioTalkViewListener listener) {
        this.viewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Disabled: neither listener hears of the touch.
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onAudioTalkButtonDown();
            }
            if (viewListener != null) {
                viewListener.onStart(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel counts as a release, so talk also stops when a parent takes over the
            // gesture.
            if (listener != null) {
                listener.onAudioTalkButtonUp();
            }
            if (viewListener != null) {
                viewListener.onStop(this);
            }
        }
        // Consuming every event, moves included, keeps the gesture on this view so that its up or
        // cancel arrives here.
        return true;
    }
}
