/*
 * Handles the confirm button of the purchase prompt. It opens the plan purchase screen with the
 * chosen plan id and the device's source id as extras, starts it for a result with request code 0,
 * then dismisses the prompt.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.utils.PromptDialog;

class Player1Activity$26 implements View.OnClickListener {
	final Player1Activity activity;
	final String planId;
	final PromptDialog purchaseDialog;

	Player1Activity$26(Player1Activity activity, String planId,
			PromptDialog purchaseDialog) {
		this.activity = activity;
		this.planId = planId;
		this.purchaseDialog = purchaseDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HemuDVRPlanPurchaseActivity.class);
		intent.putExtra("com.closeli.ipc.stb.gzgd.CMCCPurchaseActivity", planId);
		intent.putExtra("com.closeli.ipc.stb.gzgd.src",
				activity.device.getSrcId());
		activity.startActivityForResult(intent, 0);
		// The prompt is dismissed only after the purchase screen has been launched.
		purchaseDialog.dismiss();
	}
}
