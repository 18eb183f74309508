/*
 * Undoes a switch flip the user backed out of: the dialog closes and the switch returns to the
 * state it had before.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.widget.SettingsSwitch;

/** Cancel of the schedule warning: the switch goes back. */
class MainTabletPage$58 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final SettingsSwitch settingsSwitch;
    final boolean checked;

    MainTabletPage$58(MainTabletPage page, SettingsSwitch settingsSwitch, boolean checked) {
        this.page = page;
        this.settingsSwitch = settingsSwitch;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // checked is the state the user flipped to, so negating it restores the old one; for
        // example, true goes back to off.
        settingsSwitch.setState(!checked, false);
    }
}
