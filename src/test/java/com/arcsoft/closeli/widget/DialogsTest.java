/*
 * Robolectric tests that build each widget dialog on a bare activity, show it, drive it by clicks
 * or synthetic touches, and check the listener values, views or started activity that result. A
 * dialog's settings have to be in place before show is called, and work posted to the main looper
 * is run off by hand before anything that reads layout or callback results. The turn helper drags
 * a wheel by whole item heights. tearDown clears the account session, since the emergency-contacts
 * test logs in through static calls that would otherwise carry into later tests.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.common.widget.WheelView;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget package's dialogs and GIF view, used as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity. That
     * activity hosts the dialog and records the activities it starts.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @After
    public void tearDown() {
        AccountSession.clearSession();
    }

    @Test
    public void durationPickerReportsTheDurationTurnedTo() {
        final List<Integer> picked = new ArrayList<Integer>();
        // The listener appends minutes and then seconds, so the list ends up in the order asserted
        // below.
        DurationPickerDialog dialog = new DurationPickerDialog(activity, (minutes, seconds) -> {
            picked.add(minutes);
            picked.add(seconds);
        }, 2, 30);
        dialog.show();
        // Runs the dialog's pending main-looper work first. turn divides the wheel's height, and
        // before layout that height is zero, so the drag would go nowhere.
        shadowOf(Looper.getMainLooper()).idle();
        // The minutes start at 2 and turn back 3 to reach 9, which is the wrapped value. The
        // seconds start at 30 and turn forward 31, wrapping past the top to 1.
        turn((WheelView) dialog.findViewById(R.id.mins), -3);
        turn((WheelView) dialog.findViewById(R.id.seconds), 31);
        // The picked values reach the listener only through the positive button; the idle call
        // then runs anything the click posted before the list is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(9, 1), picked);
    }

    @Test
    public void emergencyContactsListTheServicesAndTheUserOwnContact() {
        // The logged-in account differs from the third contact's name only by letter case. Even
        // so, that contact is listed, with its number on row 2, while the "Someone" contact is
        // not: three rows out of four entries.
        AccountSession.login(activity, "demo@example.com", "demo1234", null, null, null);
        EmergencyCallDialog dialog = new EmergencyCallDialog(activity, R.style.EmergencyCallDialog, Arrays.asList(
                new ContactInfo(ContactInfo.POLICE, "Police", "110"),
                new ContactInfo(ContactInfo.FIRE_STATION, "Fire", "119"),
                new ContactInfo(ContactInfo.USER, "Demo@Example.com", "13800000000"),
                new ContactInfo(ContactInfo.USER, "Someone", "13900000001")));
        dialog.show();
        // The title comes from a string resource, not from any contact.
        assertEquals("Emergency contacts", ((TextView) dialog.findViewById(R.id.emergency_call_dialog_tv_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.emergency_call_dialog_lv_list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("13800000000", ((TextView) row.findViewById(R.id.emergency_call_item_tv_number)).getText().toString());
    }

    @Test
    public void giftImageOpensItsWebPage() {
        GiftDialog dialog = new GiftDialog(activity, R.style.CustomDialog);
        // The image, URL and title are all set before show, and the click on the image below
        // depends on each of them.
        dialog.setImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        dialog.setUrl("http://localhost/gift");
        dialog.setDialogTitle("Gift");
        dialog.show();
        // Clicking the image dismisses the dialog and starts an activity. That intent is then fed
        // to a real WebViewActivity, so the test checks what the page shows rather than any extra
        // keys.
        dialog.findViewById(R.id.iv_content).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Gift", ((TextView) page.findViewById(R.id.eula_tv_back_logo)).getText().toString());
        assertEquals("http://localhost/gift", shadowOf((WebView) page.findViewById(R.id.eula_wv_view)).getLastLoadedUrl());
    }

    @Test
    public void tipsDialogShowsItsTextsAndOnlyTheButtonsGiven() {
        final List<Integer> clicks = new ArrayList<Integer>();
        // Only a positive button is given. The negative button and the divider between the two
        // buttons must therefore stay gone.
        CustomDialog dialog = new TipsDialogBuilder(activity).setTitle(R.string.emergency_contact)
                .setMessage("Call now?").setPositiveButton(R.string.btn_ok, (d, which) -> clicks.add(which)).create();
        dialog.show();
        assertEquals("Emergency contacts", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Call now?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divideLine).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        // The listener receives the standard positive-button constant as its which argument. The
        // dialog stays open afterwards, so the builder's button does not dismiss it by itself.
        assertEquals(Arrays.asList(AlertDialog.BUTTON_POSITIVE), clicks);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void gifViewDrawsBeforeItHasAGif() {
        // A null attribute set and no GIF. Measuring with zero specs and drawing onto a 10 by 10
        // bitmap must complete, leaving a measured width of 0.
        GifView gif = new GifView(activity, null);
        gif.measure(0, 0);
        gif.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, gif.getMeasuredWidth());
    }

    /** Drags the wheel by the given number of items: positive turns it to later items. */
    private static void turn(WheelView wheel, int items) {
        // One item is taken as a third of the wheel's height. For example, a 150-pixel wheel gives
        // a step of 50, and turning 31 items moves the finger from y 500 to 500 - 1550 = -1050.
        float step = wheel.getHeight() / 3f;
        long time = 0;
        // Every event shares down time 0 and differs only in y, so the move and the release both
        // land at the same target point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, 500 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
    }
}
