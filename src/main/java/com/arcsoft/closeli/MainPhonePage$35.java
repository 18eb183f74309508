/*
 * Closes the dialog, then asks the page to show its VIP no-problem view.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$35 implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$35(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.showVipNoProblem();
    }
}
