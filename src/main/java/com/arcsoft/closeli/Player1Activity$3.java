/*
 * Acts as a one-shot layout listener: on the first global layout of the root view it removes
 * itself, so later layouts do nothing.
 */
package com.arcsoft.closeli;

import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.DialogBuilder;

class Player1Activity$3 implements ViewTreeObserver.OnGlobalLayoutListener {
	final Player1Activity activity;

	Player1Activity$3(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		DialogBuilder.removeListener(activity.rootView, this);
	}
}
