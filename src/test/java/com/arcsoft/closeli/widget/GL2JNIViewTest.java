/*
 * Robolectric tests of the GL fish-eye view with no GL context: each test hands the renderer a 320
 * by 470 surface directly and feeds the view synthetic MotionEvents, then reads the renderer's
 * rotation, round, ring and quad state. The time field only moves forward, so gesture detection
 * sees realistic gaps between events. drag and doubleTap set skipVelocity just before each release
 * so nothing keeps moving, while fling leaves it unset so its release keeps turning. Zoom, fling
 * and cruise change state on other threads, so await polls for up to about three seconds and
 * settle waits until a value stops changing.
 */
package com.arcsoft.closeli.widget;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fish-eye view driven through its public calls and touches, as the player drives it. */
@RunWith(RobolectricTestRunner.class)
public class GL2JNIViewTest {
    private GL2JNIView view;
    private RotationState state;
    /**
     * Event clock shared by every helper. It starts at 1000 and each event adds at least 10 ms, so
     * event times stay ordered across all gestures in a test.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        view = new GL2JNIView(RuntimeEnvironment.getApplication());
        // A null GL object and a 320 by 470 surface. The double taps below aim at 160, 235, which
        // is the centre of that size.
        view.renderer.onSurfaceChanged(null, 320, 470);
        // Captured once here; the tests read and write this renderer's rotation state directly.
        state = view.renderer.rotationState;
    }

    @After
    public void tearDown() {
        view.release();
    }

    @Test
    public void modesInstallPositionAndZoom() throws Exception {
        view.setMode(7);
        assertEquals(7, view.mode);
        assertTrue(view.modeChanged);
        view.setInstallPosition(100);
        // Setting the install position puts the ceiling view at its farthest distance, which is
        // the starting point for the double tap below.
        assertEquals(RotationState.maxDistance, state.distance, 0f);
        doubleTap(160, 235);
        // The double tap animates on its own, so the test polls until the distance reaches the
        // minimum.
        await(() -> state.distance == RotationState.minDistance);
        view.setMode(1);
        doubleTap(160, 235);
        await(() -> view.renderer.roundState.zoom == -60f);
        drag(100, 0);
        // In mode 1, a 100-pixel horizontal drag adds 0.9375 to the ring's spin angle.
        assertEquals(0.9375f, view.renderer.ringRenderer.spinAngle, 1e-4f);
        // Drawing a frame with a null GL object after the mode changes must complete without
        // error.
        view.renderer.onDrawFrame(null);
    }

    @Test
    public void wallDragTurnsAndStopsAtThePitchLimit() {
        view.setMode(7);
        drag(100, 0);
        // On the wall view a drag to the right turns the rotation the other way: 100 pixels gives
        // -9.375.
        assertEquals(-9.375f, state.rotation, 1e-4f);
        drag(0, 2000);
        // A 2000-pixel downward drag stops the pitch at -78.5 instead of letting it run on.
        assertEquals(-78.5f, state.pitch, 0f);
    }

    @Test
    public void ceilingDragPansBothWaysAndDoubleTapRestoresTheAngles() throws Exception {
        view.setMode(7);
        view.setInstallPosition(100);
        // With the distance set to 2, a horizontal drag pans horizontalAngle. The 100-pixel drag
        // gives 9.375, and the 200-pixel drag back lands at -9.375 with pitch untouched.
        state.distance = 2f;
        drag(100, 0);
        assertEquals(9.375f, state.horizontalAngle, 1e-4f);
        drag(-200, 0);
        assertEquals(-9.375f, state.horizontalAngle, 1e-4f);
        assertEquals(0f, state.pitch, 0f);
        // Pushes the first tap well away from the drag's release, so only the two taps below can
        // pair up as a double tap.
        time += 1000;
        doubleTap(160, 235);
        await(() -> state.horizontalAngle == 0f && state.distance == RotationState.maxDistance);
    }

    @Test
    public void ceilingPinchFollowsTheSpreadOnly() {
        view.setMode(7);
        view.setInstallPosition(100);
        // The two fingers keep a span of 100, so nothing spreads and the distance stays at its
        // maximum.
        pinch(100, 100, 100, 100, 100);
        assertEquals(RotationState.maxDistance, state.distance, 0f);
        // The span grows from 100 to 180 here, which pulls the distance more than 1 below the
        // maximum.
        pinch(100, 110, 130, 150, 180);
        assertTrue(state.distance < RotationState.maxDistance - 1f);
    }

    @Test
    public void slowFlingsTurnAsFarEitherWay() throws Exception {
        view.setMode(7);
        fling(-100, 120);
        // Waits until the fling animation has stopped, then resets the rotation so the right-hand
        // fling starts from 0.
        float left = settle(() -> state.rotation);
        state.rotation = 0;
        fling(100, 120);
        float right = settle(() -> state.rotation);
        // A slow drag of the same 100 pixels gives only 9.375. The fling must carry more than 100
        // beyond that, and the same amount in either direction.
        assertTrue(left > 9.375f + 100f);
        assertEquals(left, -right, 1e-3f);
    }

    @Test
    public void cruiseTurnsUntilATouchStopsItAndReportsTheStopOnce() throws Exception {
        List<Boolean> reports = new ArrayList<Boolean>();
        // The callback records each boolean the view reports; a stop is expected to report false.
        view.setGL2JNIViewCallBack(reports::add);
        view.setMode(7);
        view.setCruiseMode(true);
        await(() -> state.rotation < -1f);
        // Two separate taps, each placed 10 ms apart from the last event: only one report may
        // result, so a stop is announced once.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_UP, 200, 300);
        assertEquals(1, reports.size());
        assertEquals(false, reports.get(0));
        float stopped = settle(() -> state.rotation);
        // After settling, another 100 ms with no change shows that the cruise has really stopped.
        Thread.sleep(100);
        assertEquals(stopped, state.rotation, 0f);
    }

    @Test
    public void quadCruiseStopsPerQuadrantAndReportsAfterTheLast() throws Exception {
        List<Boolean> reports = new ArrayList<Boolean>();
        view.setGL2JNIViewCallBack(reports::add);
        view.setMode(8);
        view.setCruiseMode(true);
        // One angle per quadrant, read live from the renderer's quad state.
        float[] angles = view.renderer.quadState.sideAngles;
        await(() -> angles[0] < -1f && angles[3] < -1f);
        // One point in each quadrant of the 320 by 470 surface, split at 160, 235, ordered to
        // match the sideAngles index asserted in the loop.
        float[][] corners = {{80, 350}, {240, 350}, {240, 100}, {80, 100}};
        for (int i = 0; i < 4; i++) {
            // No report may arrive until the last quadrant has stopped.
            assertEquals(0, reports.size());
            touch(MotionEvent.ACTION_DOWN, corners[i][0], corners[i][1]);
            view.skipVelocity = true;
            touch(MotionEvent.ACTION_UP, corners[i][0], corners[i][1]);
            assertFalse(view.renderer.quadState.cruiseEnabled[i]);
        }
        assertEquals(1, reports.size());
    }

    @Test
    public void ceilingCruiseSweepsBetweenTheBounds() throws Exception {
        view.setInstallPosition(100);
        view.setMode(7);
        // A high cruise velocity, so the sweep crosses its whole range several times during the
        // one-second sampling below.
        view.setCuriseVelocity(100f);
        view.setCruiseMode(true);
        await(() -> state.distance <= RotationState.minDistance);
        // The pitch limit grows with the distance. For instance, a distance of 2.5 gives atan(1) =
        // 45 degrees. The pitch is started at that bound so the sweep begins at one end.
        float bound = (float) Math.toDegrees(Math.atan(state.distance / 2.5));
        state.pitch = bound;
        float min = 0;
        float max = 0;
        // Samples the pitch about every 10 ms for 100 rounds. min and max start at 0, so they only
        // hold an extreme the pitch actually reached.
        for (int i = 0; i < 100; i++) {
            min = Math.min(min, state.pitch);
            max = Math.max(max, state.pitch);
            Thread.sleep(10);
        }
        // Stops the cruise before the checks, so its thread no longer moves the pitch. Both ends
        // must lie within 3 degrees of the bound.
        view.setCruiseMode(false);
        assertTrue(min + " " + max, min < -bound + 3 && max > bound - 3);
        assertTrue(min + " " + max, min > -bound - 3 && max < bound + 3);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both the current clock value. Each event is recycled once
        // the view has handled it.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        time += 10;
    }

    private void drag(float dx, float dy) {
        // The gap of 1000 ms before the press and before the release separates this drag from
        // earlier gestures and makes its release slow.
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Four moves in equal quarters, ending exactly at the target offset.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, 100 + dx * i / 4, 100 + dy * i / 4);
        }
        time += 1000;
        view.skipVelocity = true;
        touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    private void fling(float dx, long millis) {
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 160, 100);
        for (int i = 1; i <= 6; i++) {
            // With the 10 ms that touch adds, the moves are millis / 6 apart. For example, 120 ms
            // gives 10 + 10 = 20 ms per move, covering 100 pixels in 120 ms in all.
            time += millis / 6 - 10;
            touch(MotionEvent.ACTION_MOVE, 160 + dx * i / 6, 100);
        }
        // The release comes straight after the last move with skipVelocity unset, so the view is
        // left with the fling's speed.
        touch(MotionEvent.ACTION_UP, 160 + dx, 100);
    }

    private void doubleTap(float x, float y) {
        // Four events 10 ms apart at the same point. skipVelocity is set before each release, as
        // in drag.
        touch(MotionEvent.ACTION_DOWN, x, y);
        view.skipVelocity = true;
        touch(MotionEvent.ACTION_UP, x, y);
        touch(MotionEvent.ACTION_DOWN, x, y);
        view.skipVelocity = true;
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers on a horizontal line, their span taking each value in turn. */
    private void pinch(float... spans) {
        time += 1000;
        // The first finger goes down alone, then a second pointer joins with index 1 packed into
        // the action. The pinch is never released.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), spans[0]));
        // The first span is sent again as a move, so a constant run of spans produces no spread
        // change at all.
        for (float span : spans) {
            view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, span));
        }
    }

    private MotionEvent twoFingers(int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at x = 100 + i × span on the same line, so span is the gap between the
            // two fingers.
            coords[i].x = 100 + i * span;
            coords[i].y = 100;
        }
        time += 10;
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 300 times at 10 ms. The final assert checks the condition once more, so a
        // condition that never comes true fails the test.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The value once the animation threads have stopped changing it. */
    private static float settle(Callable<Float> value) throws Exception {
        float last;
        float now = value.call();
        // Returns only when two readings 150 ms apart are equal; a value that keeps changing keeps
        // the loop going.
        do {
            last = now;
            Thread.sleep(150);
            now = value.call();
        } while (now != last);
        return now;
    }
}
