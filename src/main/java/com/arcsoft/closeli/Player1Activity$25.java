/*
 * Runs a purchase check for the signed-in account and the shown device, and stores the checker on
 * the activity. It then asks the UI handler (message 21) to show the activity-call prompt unless
 * the user has turned that prompt off.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$25 implements Runnable {
	final Player1Activity activity;

	Player1Activity$25(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String accountId = AccountSession.userName;
		String deviceId = activity.device.getSrcId();
		activity.purchaseChecker = PurchaseManager.checkPurchase(accountId,
				deviceId);
		PreferenceStore preferences = PreferenceStore
				.getInstance(activity.getApplicationContext(),
						"GeneralInfo");
		// The flag defaults to true, so the prompt keeps appearing until the decline button stores
		// false under this key.
		boolean needPrompt = preferences.getBoolean(
				"com.closeli.ipc.stb.gzgd.CMCCActivityCall", true);
		if (needPrompt) {
			activity.uiHandler.sendEmptyMessage(21);
		}
	}
}
