/*
 * Turns keyboard toggle callbacks into message 3 on the owner's handler, with arg1 set to 2 when
 * the keyboard counts as shown and 1 otherwise.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Rect;
import android.os.Message;

import com.arcsoft.closeli.widget.KeyboardListener;

class SetUpHorizontalPage$18 implements KeyboardListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$18(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onSoftKeyboardToggled(int left, int top, int right, int bottom) {
        if (bottom != 0) {
            Rect r = new Rect();
            this.owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Example: top 0, bottom 900, frame top 60 gives 900 > 60, so shown; top >= bottom
            // always counts as hidden.
            boolean shown = top < bottom ? bottom - top > r.top : false;
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = shown ? 2 : 1;
            this.owner.handler.sendMessage(msg);
        }
    }
}
