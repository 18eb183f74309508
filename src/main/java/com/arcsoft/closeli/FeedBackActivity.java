/*
 * Feedback form: the user picks a type from a popup list and enters text, and submit passes both
 * to NewIssueActivity.report. The popup is a dialog whose visibility follows typeToggle's checked
 * state, and every path that closes it leaves the toggle unchecked.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.support.NewIssueActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

	List<String> feedbackTypes;
	Dialog typeDialog;
	/**
	 * Its checked state mirrors whether typeDialog is showing.
	 */
	ToggleButton typeToggle;
	private View typePopupView;

	private final String logTag = "FeedBackActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		loadFeedbackTypes();
		initViews();
	}

	private void loadFeedbackTypes() {
		feedbackTypes = new ArrayList<String>();
		feedbackTypes.add(getString(R.string.feedback_type_message));
		feedbackTypes.add(getString(R.string.feedback_type_complaint));
		feedbackTypes.add(getString(R.string.feedback_type_question));
		feedbackTypes.add(getString(R.string.feedback_type_after_sale));
		feedbackTypes.add(getString(R.string.feedback_type_buy));

	}

	private void initViews() {
		findViewById(R.id.feedback_rl_back).setOnClickListener(clickListener);
		findViewById(R.id.feedback_tv_submit).setOnClickListener(clickListener);
		typeToggle = (ToggleButton) findViewById(R.id.feedback_tb_feedback_type);
		typeToggle
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							showTypePopup();
						} else {
							hideTypePopup();
						}
					}
				});

		// Inflated once and reused as the dialog content each time it opens.
		typePopupView = LayoutInflater.from(this).inflate(
				R.layout.layout_feedback_choose_type, null);

		ListView typeListView = (ListView) typePopupView
				.findViewById(R.id.feedback_lv_choose_type);
		typeListView.setAdapter(new FeedbackTypeAdapter(this,
				feedbackTypes));
		// Choosing a type writes it to the label and unchecks the toggle, whose listener then
		// dismisses the dialog.
		typeListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) findViewById(R.id.feedback_tv_feedback_type))
						.setText(feedbackTypes.get(position));
				typeToggle.setChecked(false);
			}
		});

		typeDialog = new AlertDialog.Builder(this, R.style.PopupDialog)
				.create();
		// The dialog can close by other means, such as Back; unchecking here keeps the toggle in
		// step with it.
		typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (typeToggle.isChecked()) {
					typeToggle.setChecked(false);
				}
			}
		});

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_rl_back:
				finish();
				break;
			case R.id.feedback_tv_submit:
				submit();
				break;
			default:
				break;
			}
		}
	};

	final void showTypePopup() {
		if (typeDialog != null && typePopupView != null) {
			// Shown before it is positioned, since positionPopup sets the window attributes and
			// content of the live dialog.
			typeDialog.show();
			final int shadowTopY = findViewById(R.id.feedback_rl_title)
					.getHeight();
			final int shadowBottomY = findViewById(
					R.id.feedback_rl_choose_type).getHeight();
			// Places the popup just under the type chooser, e.g. a title 80 px high and a chooser
			// row 60 px high give y = 140.
			final int bottomPopupY = shadowTopY + shadowBottomY;
			positionPopup(typeDialog, typePopupView, bottomPopupY);
		}
	}

	final void hideTypePopup() {
		if (typeDialog != null) {
			typeDialog.dismiss();
		}
	}

	private void positionPopup(Dialog aDialog, View aView, int aBottomPopupY) {

		Window window = aDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// With top gravity, wl.y is an offset down from the top of the screen.
		window.setGravity(Gravity.TOP);

		wl.y = aBottomPopupY;

		window.setAttributes(wl);
		// The content is given the full display width, with its height fitting the list.
		aDialog.setContentView(aView, new RelativeLayout.LayoutParams(
				(getWindowManager().getDefaultDisplay().getWidth()),
				RelativeLayout.LayoutParams.WRAP_CONTENT));

	}

	/** Sends the feedback of the chosen type to the vendor's support; done, the form closes. */
	final void submit() {
		// The type sent is whatever text the type label currently shows.
		NewIssueActivity.report(this, ((TextView) findViewById(R.id.feedback_tv_feedback_type)).getText().toString(), null,
				((EditText) findViewById(R.id.feedback_et_content)).getText().toString(), null);
	}
}
