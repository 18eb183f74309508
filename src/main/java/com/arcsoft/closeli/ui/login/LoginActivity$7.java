/*
 * Resize listener on the login layout. When l is non-zero, it compares j with l against the
 * window's top inset and posts message 4 to timerHandler, with arg1 set to 2 or 1.
 */
package com.arcsoft.closeli.ui.login;

import android.graphics.Rect;
import android.os.Message;

import com.arcsoft.closeli.widget.ResizedRelativeLayout;

class LoginActivity$7
    implements ResizedRelativeLayout.OnResizeListener
{

    LoginActivity$7(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void OnResize(int i, int j, int k, int l)
    {
        if (l != 0)
        {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            // 2 when the height shrank by more than the top inset, else 1
            int keyboardState = j < l && l - j > top ? 2 : 1;
            Message message = new Message();
            message.what = 4;
            message.arg1 = keyboardState;
            activity.timerHandler.sendMessage(message);
        }
    }

    final LoginActivity activity;
}
