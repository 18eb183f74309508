/*
 * Handles a tap on the experience-video row in the list footer. It logs an event, saves false
 * under the experience-video key in the given preference store and hides that footer row.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

class ExperienceVideoClickListener implements View.OnClickListener {
    final PreferenceStore account;
    final MainPhonePage mainPage;

    ExperienceVideoClickListener(MainPhonePage mainPage, PreferenceStore account) {
        this.mainPage = mainPage;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("1_Main_List_RemoveExperienceVideo");
        this.account.put("com.closeli.ipc.stb.gzgd.ExperienceHemuRecordedVideo", false).apply();
        this.mainPage.addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
    }
}
