/*
 * Cancels the update dialog: it is dismissed and the session's dialog-showing flag is cleared to
 * match.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.session.SessionUtils;

class MainPhonePage$24 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$24(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        SessionUtils.setDialogShowing(false);
    }
}
