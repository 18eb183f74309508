/*
 * Accepts the bind-phone prompt. The dialog closes, the page drops its reference to it, and the
 * drawer activity opens the bind-phone page.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$29 implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$29(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.bindPhoneDialog = null;
        ((DrawerMainActivity) page.activity).openPage("bind_phone");
    }
}
