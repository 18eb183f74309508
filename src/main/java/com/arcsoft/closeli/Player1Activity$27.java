/*
 * Handles the decline button of the purchase prompt. It commits false for the activity-call key in
 * the GeneralInfo store, which the purchase check reads with a default of true, so the prompt
 * stops appearing, and then closes the dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.PromptDialog;

class Player1Activity$27 implements View.OnClickListener {
	final Player1Activity activity;
	final PromptDialog purchaseDialog;

	Player1Activity$27(Player1Activity activity, PromptDialog purchaseDialog) {
		this.activity = activity;
		this.purchaseDialog = purchaseDialog;
	}

	@Override
	public void onClick(View v) {
		PreferenceStore.getInstance(activity.getApplicationContext(),
				"GeneralInfo")
				.put("com.closeli.ipc.stb.gzgd.CMCCActivityCall", false)
				.commit();
		purchaseDialog.dismiss();
	}
}
