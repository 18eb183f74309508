package com.arcsoft.closeli.setting;

import com.closeli.ipc.stb.gzgd.R;

/** How the feedback that users send is handled. */
public class FeedbackPolicyActivity extends LegalNoticesActivity {
    @Override
    int getTitleId() {
        return R.string.feedback_policy;
    }

    @Override
    int getTextId() {
        return R.string.feedback_policy_text;
    }
}
