/*
 * Tests the face manager screens against the CloudServer the app uses in tests, with the demo
 * account's cameras loaded. logIn and openFromDrawer are static so that AboutTest can reuse them.
 * The tests build FaceManageActivity for a camera id or for none, and wait until the fragment's
 * adapter has faces and the progress dialog is hidden. They then act on the list and the footer
 * and read the started activities, the dialogs and the cloud state. Results from child screens are
 * handed back by hand with receiveResult, because Robolectric does not run the child and its
 * parent together.
 */
package com.arcsoft.closeli.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.face.FaceRecognitionActivity;
import com.arcsoft.closeli.face.FaceRegistrationActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.setting.FaceManageActivity;
import com.arcsoft.closeli.support.NewIssueActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face manager: the list of registered faces, a person's record, registering a face, reporting an issue. */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {
    /**
     * LIVING_ROOM gets a service plan in logIn and FRONT_DOOR does not; the tests rely on that
     * difference for registration and for the upgrade offer.
     */
    static final String USER = "demo@example.com";
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";
    static final String FRONT_DOOR = "xxxxS_0a1b2c3d4e02";

    /** A fresh cloud and the demo user logged in, with the account's cameras loaded, as the main screen leaves them. */
    public static void logIn() throws Exception {
        // Wipes cloud state left by earlier tests, so every test starts with the same faces,
        // cameras and feedback.
        CloudServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // The account session and the connection monitor are both logged in, and the unified id
        // the session received is saved where the app reads it.
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        PreferenceStore.getInstance(context, "GeneralInfo")
                .put("com.closeli.ipc.stb.gzgd.unifiedID", AccountSession.unifiedId).commit();
        // A service id on LIVING_ROOM is what lets face registration go ahead on that camera.
        CloudServer.get().findCamera(LIVING_ROOM).serviceId = 1;
        // release followed by getInstance drops the camera list cached by an earlier test; reload
        // fetches the fresh one, and idle lets that load finish.
        CameraManager.release();
        CameraManager.getInstance().reload();
        idle();
    }

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** What the main screen's drawer row of this title starts. */
    static Intent openFromDrawer(String title) {
        // A fresh main screen is built on each call, so the only start recorded on it comes from
        // the drawer row.
        DrawerMainActivity host = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        ListView drawer = (ListView) host.findViewById(R.id.drawer_list);
        // Every row whose title matches is clicked; if none matches, nothing is started and the
        // method returns null.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // getView with no convertView builds the row, so its title can be read without the
            // list being laid out.
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (title.equals(((TextView) row.findViewById(R.id.item_tv_title)).getText().toString())) {
                drawer.performItemClick(row, i, i);
            }
        }
        return shadowOf(host).getNextStartedActivity();
    }

    private FaceManageActivity open(String src) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceManageActivity.class);
        // Without a src extra the page covers the whole account, and the add button asks for a
        // camera first.
        if (src != null) {
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", src);
        }
        final FaceManageActivity activity = Robolectric.buildActivity(FaceManageActivity.class, intent).setup().get();
        // Faces load in the background behind a progress dialog; the wait ends only when rows
        // exist and that dialog is hidden, so the clicks that follow reach a ready page.
        waitFor(() -> page(activity).adapter.getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static FaceManagerFragment page(BaseFragmentActivity activity) {
        return (FaceManagerFragment) activity.currentPage;
    }

    /**
     * Joins the adapter's names with commas, for example Alice then Bob gives "Alice,Bob", so the
     * order of the whole list is checked in one comparison.
     */
    private static String names(FaceManagerFragment page) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < page.adapter.getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(page.adapter.getFaceItem(i).data.getName());
        }
        return names.toString();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.face_manager_lv_person);
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theDrawerOpensTheFacesOfTheAccount() throws Exception {
        final BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class,
                openFromDrawer("Face manager")).setup().get();
        waitFor(() -> "Alice,Bob".equals(names(page(activity))));
    }

    @Test
    public void listsTheFacesOfTheAccountWithTheirPictures() throws Exception {
        final FaceManageActivity activity = open(LIVING_ROOM);
        assertEquals("Alice,Bob", names(page(activity)));
        waitFor(() -> page(activity).faces.get(0).image != null && page(activity).faces.get(1).image != null);
        // Pictures arrive after the names, so the test waits for both bitmaps; the first one
        // decodes 48 pixels wide.
        assertEquals(48, page(activity).faces.get(0).image.getWidth());
    }

    @Test
    public void aPersonOpensTheirRecordAndTheListIsFetchedAgainOnReturn() throws Exception {
        FaceManageActivity activity = open(LIVING_ROOM);
        // Position 2 maps to faces.get(1), Bob, because the list's rows are shifted by one.
        list(activity).performItemClick(null, 2, 0);
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FaceRecognitionActivity.class.getName(), record.getComponent().getClassName());
        String bob = record.getStringExtra("com.closeli.ipc.stb.gzgd.personid");
        assertEquals(bob, page(activity).faces.get(1).data.getPersonId());

        FaceRecognitionActivity person = Robolectric.buildActivity(FaceRecognitionActivity.class, record).setup().get();
        assertEquals("Bob", ((TextView) person.findViewById(R.id.face_recognition_tv_name)).getText().toString());
        person.finish();
        Intent result = shadowOf(person).getResultIntent();
        // Carol is registered only after the record has closed, so seeing her in the list shows
        // that the returned result made the page fetch the faces again.
        CloudServer.get().registerFace(USER, LIVING_ROOM, "Carol");
        shadowOf(activity).receiveResult(record, shadowOf(person).getResultCode(), result);
        waitFor(() -> "Alice,Bob,Carol".equals(names(page(activity))));
    }

    @Test
    public void aFaceIsRegisteredThroughTheCameraOfThePage() throws Exception {
        final FaceManageActivity activity = open(LIVING_ROOM);
        activity.findViewById(R.id.rl_footer_add).performClick();
        // Registration is started for a result with the page's camera id as src; the form's result
        // is later delivered back so the list reloads.
        Intent registration = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FaceRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(LIVING_ROOM, registration.getStringExtra("com.closeli.ipc.stb.gzgd.src"));

        final FaceRegistrationActivity form = Robolectric.buildActivity(FaceRegistrationActivity.class, registration).setup().get();
        ((EditText) form.findViewById(R.id.face_registration_et_name)).setText("Dave");
        form.findViewById(R.id.face_registration_btn_register).performClick();
        waitFor(form::isFinishing);
        // Dave comes third in the account's faces, after the two already there.
        assertEquals("Dave", CloudServer.get().getFaces(USER).get(2).name);
        shadowOf(activity).receiveResult(registration, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "Alice,Bob,Dave".equals(names(page(activity))));
    }

    @Test
    public void anEleventhFaceIsRefused() throws Exception {
        // Eight more faces, numbered 3 to 10, plus Alice and Bob make ten; adding another then
        // starts nothing and shows the limit message.
        for (int i = 3; i <= 10; i++) {
            CloudServer.get().registerFace(USER, LIVING_ROOM, "Person " + i);
        }
        FaceManageActivity activity = open(LIVING_ROOM);
        activity.findViewById(R.id.rl_footer_add).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.face_registration_reach_max_num), latestMessage());
    }

    @Test
    public void withoutACameraThePickerChoosesOne() throws Exception {
        // With no camera given, add shows a picker listing both cameras; choosing row 0 closes it
        // and starts registration for LIVING_ROOM.
        FaceManageActivity activity = open(null);
        activity.findViewById(R.id.rl_footer_add).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView cameras = (ListView) shadowOf(picker).getView();
        assertEquals(2, cameras.getAdapter().getCount());
        cameras.performItemClick(null, 0, 0);
        assertFalse(picker.isShowing());
        assertEquals(LIVING_ROOM, shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void aCameraWithoutAPlanOffersTheUpgrade() throws Exception {
        FaceManageActivity activity = open(FRONT_DOOR);
        activity.findViewById(R.id.rl_footer_add).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // FRONT_DOOR has no service, so add offers the plan; the positive button, after idle,
        // starts DVRPlanActivity for that camera.
        assertEquals(activity.getString(R.string.notification_need_service, activity.getString(R.string.service_name)),
                latestMessage());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent plan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DVRPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(FRONT_DOOR, plan.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void anOfflineCameraCannotRegister() throws Exception {
        // The cloud's connect call with null details leaves LIVING_ROOM offline here, and reload
        // takes in that state before the page opens, so add refuses with the disconnect tip.
        CloudServer.get().connect(LIVING_ROOM, null, null, null);
        CameraManager.getInstance().reload();
        FaceManageActivity activity = open(LIVING_ROOM);
        activity.findViewById(R.id.rl_footer_add).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.camera_list_tips_disconnect), latestMessage());
    }

    @Test
    public void anIssueIsReportedWithTheFixedSubject() throws Exception {
        FaceManageActivity activity = open(LIVING_ROOM);
        activity.findViewById(R.id.tv_submin_issue).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        NewIssueActivity form = Robolectric.buildActivity(NewIssueActivity.class, report).setup().get();
        // The subject field is disabled, so the report carries the fixed face-feedback subject
        // together with the page's camera id and the typed text.
        assertFalse(form.findViewById(R.id.new_issue_et_subject).isEnabled());
        ((EditText) form.findViewById(R.id.new_issue_et_content)).setText("Bob is not recognised");
        form.findViewById(R.id.new_issue_tv_send).performClick();
        waitFor(form::isFinishing);
        CloudServer.Feedback sent = CloudServer.get().feedback.get(0);
        assertEquals(activity.getString(R.string.setting_face_feedback_subject), sent.subject);
        assertEquals(LIVING_ROOM, sent.srcId);
        assertEquals("Bob is not recognised", sent.content);
    }

    @Test
    public void aLongPressSelectsAndTheNextClickLeaves() throws Exception {
        FaceManageActivity activity = open(LIVING_ROOM);
        // The long-click listener is called directly to turn on selecting; a click in that state
        // starts no record and finishes the activity instead.
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 1, 0);
        assertTrue(page(activity).isSelecting);
        list(activity).performItemClick(null, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFaceRegisteredElsewhereShowsUpWhileThePageIsOpen() throws Exception {
        final FaceManageActivity activity = open(LIVING_ROOM);
        // Erin is registered on the other camera after the page has opened; she shows up without
        // any action, so the page refreshes while it is open.
        CloudServer.get().registerFace(USER, FRONT_DOOR, "Erin");
        waitFor(() -> "Alice,Bob,Erin".equals(names(page(activity))));
    }

    @Test
    public void theRecognizedPeopleViewOpensNoRecords() throws Exception {
        // FaceRecognitionType 1 opens the recognized-people view, which has its own title, no
        // header row and rows that start nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceManageActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.FaceRecognitionType", 1);
        final FaceManageActivity activity = Robolectric.buildActivity(FaceManageActivity.class, intent).setup().get();
        waitFor(() -> page(activity).adapter.getCount() == 2);
        assertEquals(activity.getString(R.string.setting_face_recognized_people),
                ((TextView) activity.findViewById(R.id.face_manager_tv_title)).getText().toString());
        assertEquals(0, list(activity).getHeaderViewsCount());
        list(activity).performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aKeyLeavesThePage() throws Exception {
        FaceManageActivity activity = open(LIVING_ROOM);
        // Back is delivered straight to onKeyDown; the page finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
