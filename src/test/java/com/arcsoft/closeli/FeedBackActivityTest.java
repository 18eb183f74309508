/*
 * Drives the feedback activity under Robolectric: a session is set up before each test, the
 * activity is built through its full lifecycle, and the tests act on its views and then read what
 * CloudServer recorded. One test opens the type dialog with the toggle, picks a type, enters text
 * and submits. The other submits an empty form and expects a toast, no record, and the activity
 * still open.
 */
package com.arcsoft.closeli;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.fragment.FaceManagerTest;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback form: its type picker, and submitting the feedback to the vendor's support. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity form;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the session already exists when setup() takes the
        // activity through create, start and resume.
        FaceManagerTest.logIn();
        form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @Test
    public void feedbackOfTheChosenTypeReachesSupport() throws Exception {
        ToggleButton toggle = (ToggleButton) form.findViewById(R.id.feedback_tb_feedback_type);
        toggle.setChecked(true);
        assertTrue(form.typeDialog.isShowing());
        ListView types = (ListView) form.typeDialog.findViewById(R.id.feedback_lv_choose_type);
        // Position 2 of the type list is expected to read Question, as the next assertions check.
        // A null view is passed because the click is identified by position and id, which are the
        // same index here.
        types.performItemClick(null, 2, 2);
        assertFalse(form.typeDialog.isShowing());
        assertEquals("Question", ((TextView) form.findViewById(R.id.feedback_tv_feedback_type)).getText().toString());

        ((EditText) form.findViewById(R.id.feedback_et_content)).setText("How long are clips kept?");
        form.findViewById(R.id.feedback_tv_submit).performClick();
        // Submitting ends with the activity finishing, so that is the sign that the feedback was
        // recorded before entry 0 is read.
        TestLooper.waitFor(form::isFinishing);
        CloudServer.Feedback sent = CloudServer.get().feedback.get(0);
        assertEquals("demo@example.com", sent.account);
        assertEquals("Question", sent.type);
        assertEquals("How long are clips kept?", sent.content);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // The content field is left empty, so the click must stop at the empty-content toast.
        form.findViewById(R.id.feedback_tv_submit).performClick();
        assertEquals(form.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.get().feedback.isEmpty());
        assertFalse(form.isFinishing());
    }
}
