/*
 * Opens the support screen for one camera and checks that its help row starts the web view with
 * the help page address, and that its new issue row starts the issue screen with the same camera
 * id passed on.
 */
package com.arcsoft.closeli.support;

import android.content.Intent;

import com.arcsoft.closeli.WebViewActivity;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help and support page of a camera. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    @Test
    public void opensTheHelpPagesAndAnIssueAboutTheCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", "xxxxS_0a1b2c3d4e01");
        // setup() takes the screen through create, start and resume, so its rows are ready to
        // click at once.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        support.findViewById(R.id.support_ll_help).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second read below sees
        // only the issue screen's intent.
        Intent help = shadowOf(support).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://www.vendor.example/help.html", help.getStringExtra("com.closeli.ipc.stb.gzgd..url"));
        support.findViewById(R.id.support_ll_new_issue).performClick();
        Intent issue = shadowOf(support).getNextStartedActivity();
        assertEquals(NewIssueActivity.class.getName(), issue.getComponent().getClassName());
        assertEquals("xxxxS_0a1b2c3d4e01", issue.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }
}
