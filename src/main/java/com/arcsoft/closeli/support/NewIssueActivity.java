package com.arcsoft.closeli.support;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Reports an issue to the vendor's support: a subject (extra EmailSubject, fixed when
 * AllowChangeSubject is false) and a description, about a camera (extra src) or none.
 */
public class NewIssueActivity extends BaseActivity {
    EditText subjectEdit;
    EditText contentEdit;
    String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_issue);
        source = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        subjectEdit = (EditText) findViewById(R.id.new_issue_et_subject);
        contentEdit = (EditText) findViewById(R.id.new_issue_et_content);
        subjectEdit.setText(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.EmailSubject"));
        subjectEdit.setEnabled(getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AllowChangeSubject", true));
        findViewById(R.id.new_issue_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.new_issue_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    void send() {
        report(this, null, subjectEdit.getText().toString(), contentEdit.getText().toString(), source);
    }

    /**
     * Sends a report (feedback of a type, or an issue with a subject, about a camera or none) to the
     * vendor's support; an empty text is refused. Sent, the screen closes.
     */
    public static void report(final Activity activity, final String type, final String subject, String text,
                              final String src) {
        final String content = text.trim();
        if (TextUtils.isEmpty(content)) {
            DeviceUtils.showToast(activity, R.string.feedback_empty);
            return;
        }
        new BaseAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return AccountSession.sendFeedback(type, subject, content, src);
            }

            @Override
            protected void onPostExecute(Integer result) {
                DeviceUtils.showToast(activity, result == 0 ? R.string.feedback_sent : R.string.feedback_send_failed);
                if (result == 0) {
                    activity.finish();
                }
            }
        }.execute();
    }
}
