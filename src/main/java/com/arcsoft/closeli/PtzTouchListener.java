package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

/**
 * A PTZ arrow: a tap turns the camera one step that way, a long press five. The direction is
 * the arrow's: 0 left, 1 right, 2 up, 3 down (command 1793/68, code 1 = move).
 */
class PtzTouchListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    static final int MOVE = 1;
    final PlayerBarController controller;

    PtzTouchListener(PlayerBarController controller) {
        this.controller = controller;
    }

    private static int direction(View view) {
        int id = view.getId();
        return id == R.id.player1bar_ib_ptz_left ? 0 : id == R.id.player1bar_ib_ptz_right ? 1
                : id == R.id.player1bar_ib_ptz_up ? 2 : 3;
    }

    @Override
    public void onClick(View view) {
        controller.sendDeviceRequest(MOVE, direction(view), 1);
    }

    @Override
    public boolean onLongClick(View view) {
        controller.sendDeviceRequest(MOVE, direction(view), 5);
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
        return false;
    }
}
