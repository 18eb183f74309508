/*
 * Shows the EULA on LegalNoticesActivity's text page by supplying its own title and text
 * resources.
 */
package com.arcsoft.closeli.setting;

import com.closeli.ipc.stb.gzgd.R;

/** The end-user licence agreement. */
public class EULAActivity extends LegalNoticesActivity {
    @Override
    int getTitleId() {
        return R.string.eula;
    }

    @Override
    int getTextId() {
        return R.string.eula_text;
    }
}
