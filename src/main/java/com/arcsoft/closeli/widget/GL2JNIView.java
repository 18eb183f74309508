/*
 * Displays the output of a FishEyeRenderer in a GLSurfaceView and turns touch gestures into edits
 * of the renderer's view state. The constructors all run init, which allocates the static frame
 * buffer once, picks an EGL config and context factory, installs the renderer and draws only on
 * request. onTouchEvent reads mode (7, 8 or 1) and installPosition (101 or 100) to decide whether
 * a one-finger drag, a two-finger pinch or a double tap changes rotationState, quadState,
 * roundState or ringRenderer fields, and clamps them to fixed limits. Helper objects are created
 * lazily, and the inertia and touring helpers are stopped when a new touch lands or the mode
 * changes. release stops the renderer, the idle timer and the touring helper.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.arcsoft.closeli.PlaybackStatus;
import com.arcsoft.closeli.utils.DeviceUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;

/**
 * The renderer fields edited by the touch handler are also read by the renderer; only the
 * wall-mount pinch and drag paths take renderer.renderLock, and only around updateViewMatrix.
 */
public class GL2JNIView extends GLSurfaceView {
    static String logTag = GL2JNIView.class.getSimpleName();
    /**
     * The buffer size is one and a half bytes per pixel of a 2160 by 2160 frame: 2160 * 2160 * 3 /
     * 2 = 6,998,400 bytes.
     */
    private static int frameWidth = 2160;
    private static int frameHeight = 2160;
    static int frameBufferSize = frameWidth * frameHeight * 3 / 2;
    /**
     * Static, so every instance of the view shares one buffer; init allocates it only while it is
     * still null.
     */
    static ByteBuffer frameBuffer;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    boolean touchActive = false;
    /**
     * While true, a drag skips computeCurrentVelocity and ACTION_UP neither reads velocities nor
     * starts inertiaHelper; UP and CANCEL both reset it to false, so it lasts one gesture at most.
     */
    boolean skipVelocity = false;
    /**
     * setMode changes this only when a renderer exists.
     */
    int mode = 7;
    private StateChangeListener callback;
    private ZoomAnimator rotateHelper;
    private AngleRestorer zoomHelper;
    /**
     * Lower bounds for the wall-mount pitch, chosen by screenShortSide: the wide limit applies
     * above 720, the narrow limit between 481 and 720 for drags (and at or below 720 for pinches
     * and double taps), and the mid limit at or below 480 for drags.
     */
    static int pitchLimitWide = -76;
    static float pitchLimitNarrow = -78.5f;
    private static float pitchLimitMid = -78.5f;
    /**
     * Lower bound for every quadState.pitch entry in mode 8; the upper bound there is 0, so a
     * quadrant's pitch stays in [-22.45, 0].
     */
    private static float rollLimit = -22.45f;
    /**
     * Converts pixels of finger movement into angle change: 0.09375 is 3/32, so a 32-pixel drag
     * changes an angle by 3.
     */
    private final float dragScale = 0.09375f;
    int activePointerId = -1;
    int secondaryPointerId = -1;
    int tertiaryPointerId = -1;
    /**
     * Updated at the end of every touch event, so a move delta is measured from the previous event
     * of any kind, including the initial ACTION_DOWN.
     */
    private float lastX;
    private float lastY;
    float maxZoom = 3.3333333f;
    float minZoom = 0.5f;
    /**
     * Starts at maxZoom; wall-mount drags nudge it by 0.02 per move event while keeping it above
     * 1.1 and below maxZoom.
     */
    private float currentZoom = maxZoom;
    FishEyeRenderer renderer;
    /**
     * Used to split the view into quadrants in mode 8 and to find its centre for the wall-mount
     * double tap; while both are 0 no quadrant test can pass, since fx would have to be both above
     * 0 and at most 0.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * setMode clears this before calling into the renderer and calls startCruise afterwards only
     * if it has become true by then.
     */
    boolean modeChanged = false;
    private VelocityTracker velocityTracker;
    float velocityX;
    float velocityY;
    float flingDistance;
    private float pinchSpan;
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    /**
     * Index of the mode-8 quadrant last touched: 3 top-left, 2 top-right, 1 bottom-right, 0
     * bottom-left; -1 until a touch lands inside a quadrant.
     */
    int activeSide = -1;
    int programHandle;
    int vertexShaderHandle;
    int fragmentShaderHandle;
    int textureHandle;
    String vertexShaderSource;
    String fragmentShaderSource;
    ByteBuffer yuvBuffer;
    ByteBuffer rgbBuffer;
    ByteBuffer tmpBuffer;
    int[] locationBuf;
    int yuvProgramHandle;
    int yuvVertexShaderHandle;
    int yuvFragmentShaderHandle;
    int yTextureHandle;
    int uvTextureHandle;
    String yuvVertexShaderSource;
    String yuvFragmentShaderSource;
    int overlayProgramHandle;
    int overlayVertexShaderHandle;
    int overlayFragmentShaderHandle;
    int overlayTextureHandle;
    int overlayFrameBufferHandle;
    int overlayRenderBufferHandle;
    String overlayVertexShaderSource;
    String overlayFragmentShaderSource;
    /**
     * Locations start at -1, the value glGetAttribLocation and glGetUniformLocation return for a
     * name they cannot find.
     */
    int positionLocation = -1;
    int textureCoordLocation = -1;
    int matrixLocation = -1;
    int samplerLocation = -1;
    int alphaLocation = -1;
    int yuvPositionLocation = -1;
    int yuvTextureCoordLocation = -1;
    int yuvMatrixLocation = -1;
    int overlayPositionLocation = -1;
    int overlayTextureCoordLocation = -1;
    int overlayMatrixLocation = -1;
    int overlaySamplerLocation = -1;

    private Context context;

    /**
     * Both plain constructors request the opaque 5-6-5 config with no depth or stencil buffer.
     */
    public GL2JNIView(Context context)
    {
        super(context);
        this.context = context;
        init(false, 0, 0);
    }

    public GL2JNIView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(false, 0, 0);
    }

    /**
     * initThis selects an 8-8-8-8 config and a translucent surface; depthBuffer and stencilBuffer
     * are passed to the config chooser unchanged.
     */
    public GL2JNIView(Context context, boolean initThis, int depthBuffer, int stencilBuffer)
    {
        super(context);
        this.context = context;
        init(initThis, depthBuffer, stencilBuffer);
    }

    public void setFlagEnabled(boolean flag) {
        flagEnabled = flag;
    }

    public void setPlayer(PlaybackStatus player) {
        Log.e(logTag, "GL2JNIView setPlayer.");
        if (renderer != null) {
            renderer.setPlayer(player);
        }
    }

    /**
     * The renderer is released first, then the idle timer is stopped and dropped, then the touring
     * helper is stopped if it was ever created.
     */
    public void release()
    {
        Log.e(logTag, "release.");
        if (renderer != null) {
            renderer.release();
        }
        stopCruise();
        if (cruiseHelper != null) {
            cruiseHelper.stop();
        }
    }

    /**
     * Order matters here: touring and inertia stop before the renderer prepares the new mode, and
     * in mode 8 the four quadrant touring flags are copied from cruiseMode before applyMode runs.
     * The mode field is stored only when a renderer exists, so with no renderer the call leaves
     * mode unchanged.
     */
    public void setMode(int newMode) {
        Log.e(logTag, String.format("set fishEye mode=[%s]", new Object[] { Integer.valueOf(newMode) }));
        this.modeChanged = false;
        stopCruise();
        if (inertiaHelper != null) {
            inertiaHelper.stop();
        }
        if (renderer != null) {
            renderer.prepareMode(newMode);
            if (newMode == 8) {
                if (cruiseMode) {
                    renderer.quadState.cruiseEnabled[0] = true;
                    renderer.quadState.cruiseEnabled[1] = true;
                    renderer.quadState.cruiseEnabled[2] = true;
                    renderer.quadState.cruiseEnabled[3] = true;
                } else {
                    renderer.quadState.cruiseEnabled[0] = false;
                    renderer.quadState.cruiseEnabled[1] = false;
                    renderer.quadState.cruiseEnabled[2] = false;
                    renderer.quadState.cruiseEnabled[3] = false;
                }
            }
            this.mode = newMode;
            renderer.applyMode(this.mode);
        }
        if (this.modeChanged) {
            startCruise();
        }
    }

    int installPosition = 101;

    /**
     * 101 is the branch the touch handler marks as wall-mounted and 100 the one marked as
     * ceiling-mounted; choosing 100 also resets the renderer's distance to
     * RotationState.maxDistance, reading renderer without a null check.
     */
    public void setInstallPosition(int position)
    {
        this.installPosition = position;
        Log.e(logTag, String.format("set fishEye install position=[%s]", new Object[] { Integer.valueOf(this.installPosition) }));
        if (100 == this.installPosition) {
            this.renderer.rotationState.distance = RotationState.maxDistance;
        }
    }

    private VelocityController inertiaHelper;
    /**
     * 0 when no gesture is active, 1 once a second pointer has come down, 2 while a one-finger
     * drag is running; only ACTION_UP and ACTION_CANCEL return it to 0, so after a pinch the
     * remaining finger cannot drag until every finger has lifted.
     */
    private int pointerState = 0;
    private boolean cruiseMode = false;
    private AutoTourController cruiseHelper;

    /**
     * Sets all four quadrant touring flags to the new value and then starts or stops cruiseHelper,
     * which it calls without a null check and so expects startCruise to have created it.
     */
    public void setCruiseMode(boolean enabled) {
        Log.e(logTag, "isCruiseMode: " + enabled);
        this.cruiseMode = enabled;
        if (enabled)
        {
            if ((this.renderer != null) && (this.renderer.quadState != null)) {
                for (int i = 0; i < 4; i++) {
                    this.renderer.quadState.cruiseEnabled[i] = true;
                }
            }
            this.cruiseHelper.start();
        } else {
            if ((this.renderer != null) && (this.renderer.quadState != null)) {
                for (int i = 0; i < 4; i++) {
                    this.renderer.quadState.cruiseEnabled[i] = false;
                }
            }
            this.cruiseHelper.stop();
        }
    }

    /**
     * Snapshot of the four quadrant touring flags taken when buffering begins and restored when it
     * ends; it starts all false, so ending buffering without a prior start clears every flag.
     */
    private boolean[] savedCruiseState = new boolean[4];

    /**
     * Buffering saves the current flags, clears them and stops touring; the end of buffering
     * restores the saved flags and restarts touring. Like setCruiseMode, it calls cruiseHelper
     * without a null check.
     */
    public void setCruiseBuffering(boolean isCruiseMode, boolean isBuffering) {
        Log.e(logTag, "isCruiseMode: " + isCruiseMode);
        Log.e(logTag, "isBuffering: " + isBuffering);
        this.cruiseMode = isCruiseMode;
        if (!isBuffering) {
            if ((this.renderer != null) && (this.renderer.quadState != null)) {
                for (int i = 0; i < 4; i++) {
                    this.renderer.quadState.cruiseEnabled[i] = this.savedCruiseState[i];
                }
            }
            this.cruiseHelper.start();
        } else {
            if ((this.renderer != null) && (this.renderer.quadState != null)) {
                for (int i = 0; i < 4; i++) {
                    this.savedCruiseState[i] = this.renderer.quadState.cruiseEnabled[i];
                }
            }
            for (int i = 0; i < 4; i++) {
                if ((this.renderer != null) && (this.renderer.quadState != null)) {
                    this.renderer.quadState.cruiseEnabled[i] = false;
                }
            }
            this.cruiseHelper.stop();
        }
    }

    /**
     * A velocity of exactly 0 is ignored and the previous value, 1.0 by default, is kept.
     */
    public void setCuriseVelocity(float velocity) {
        Log.e(logTag, "setCuriseVelocity, " + velocity);
        if (0.0F != velocity) this.cruiseVelocity = velocity;
    }

    float cruiseVelocity = 1.0F;
    /**
     * Exists only between startCruise and stopCruise.
     */
    private YuvReader idleTimer;

    public void setGL2JNIViewCallBack(StateChangeListener callback) {
        this.callback = callback;
    }

    /**
     * setEGLConfigChooser and setEGLContextFactory must run before setRenderer, because
     * GLSurfaceView rejects them once its render thread exists; setRenderMode must run after
     * setRenderer, because it talks to that thread.
     */
    private void init(boolean translucent, int depth, int stencil)
    {
        Log.e(logTag, "GL2JNIView, init in.");

        if(frameBuffer == null) {frameBuffer = ByteBuffer.allocateDirect(frameBufferSize);}

        // Translucent surfaces get 8 bits for each of red, green, blue and alpha; opaque ones get
        // 5-6-5 with no alpha.
        setEGLConfigChooser( translucent ?
                new ComponentSizeChooser(8, 8, 8, 8, depth, stencil) :
                new ComponentSizeChooser(5, 6, 5, 0, depth, stencil));
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextFactory(new ContextFactory(this));
        this.renderer = new FishEyeRenderer(this, this.context);
        setRenderer(this.renderer);
        // Frames are drawn only when requestRender is called or the surface changes, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The short side chooses between the pitch limits used by the touch handler.
        this.screenShortSide = DeviceUtils.getScreenShortSide(getContext());
        Log.e(logTag, "GL2JNIView, init out.");
    }

    int screenShortSide;

    boolean flagEnabled = false;

    /**
     * Each helper is created only if missing, so repeated calls never restart a running idle
     * timer; cruiseHelper is created here but not started.
     */
    public void startCruise() {
        if (this.idleTimer == null) {
            this.idleTimer = new YuvReader(this);
            this.idleTimer.start();
        }
        if (this.cruiseHelper == null) {
            this.cruiseHelper = new AutoTourController(this);
        }
    }

    /**
     * Only the idle timer is stopped and dropped; cruiseHelper is kept, so the next startCruise
     * reuses it and builds a fresh idle timer.
     */
    public void stopCruise() {
        if (this.idleTimer != null) {
            this.idleTimer.stop();
            this.idleTimer = null;
        }
    }

    private final int tapTimeout = 200;
    /**
     * Set when the current ACTION_DOWN completes a double tap; while set, one-finger moves are
     * ignored, and ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean tapPending = false;

    // A second tap close in time and place to the previous release counts as a double tap.
    private boolean isTap(MotionEvent previousDown, MotionEvent previousUp, MotionEvent currentDown) {
        // The gap must be at most 200 ms and the squared distance, on coordinates truncated to
        // int, below 10000, that is under 100 pixels. Example: a release at (300,400) and a press
        // at (360,470) give 3600 + 4900 = 8500, a double tap; a press at (380,470) gives 6400 +
        // 4900 = 11300, not one.
        return (currentDown.getEventTime() - previousUp.getEventTime() <= this.tapTimeout) && ((int) previousUp.getX() - (int) currentDown.getX()) * ((int) previousUp.getX() - (int) currentDown.getX()) + ((int) previousUp.getY() - (int) currentDown.getY()) * ((int) previousUp.getY() - (int) currentDown.getY()) < 10000;
    }

    /*
            ACTION_DOWN 　　 按下事件,触摸屏按下后可以触发这个事件
            ACTION_MOVE 　　 移动事件,触摸屏按住不放,在屏幕上移动
            ACTION_UP 　　     松开事件,触摸屏松开后触发这个事件
            ACTION_CANCEL    撤销事件,事件被上一层拦截
      */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointersCount = event.getPointerCount();

        //1.取得触摸位置具体在屏幕中的XY值
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = event.getX(); //触摸点相对于控件的x
        float y = event.getY(); //触摸点相对于控件的y
        float fx = event.getRawX() - location[0]; //触摸点相对于活动窗口的x
        float fy = event.getRawY() - location[1]; //触摸点相对于活动窗口的y

        // Only single-pointer events feed the velocity tracker, so a pinch does not enter the
        // velocities read at ACTION_UP.
        if (pointersCount == 1) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            // Returning false on a single-pointer event declines the gesture when there is no
            // renderer to update.
            if (this.renderer == null) return false;
        }

        // modes: 7 = wall/ceiling view, 8 = four split views, 1 = round view
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: { //第一手指落下
                touchActive = true;

                // A new touch halts any motion left running by the previous release.
                if(inertiaHelper != null) {
                    inertiaHelper.stop();
                }

                // Mode 8 is excluded because there touring is stopped per quadrant below, and only
                // ends as a whole once all four quadrant flags are off.
                if (cruiseHelper != null && mode != 8) {
                    cruiseHelper.stop();

                    if (null != callback && cruiseMode) {
                        Log.e(logTag, "Auto Touring stop");
                        this.callback.onStateChanged(false);
                        cruiseMode = false;
                    }
                }
                touchDownX = event.getX();
                touchDownY = event.getY();

                downX = event.getX();
                downY = event.getY();
                // Quadrants split at integer halves of the view size, with each boundary belonging
                // to the left or upper quadrant. Example: in a 1080 by 1920 view a touch at
                // (800,500) has fx above 540 and fy at most 960, so quadrant 2 stops touring.
                if (mode == 8) {
                    if (null != renderer && null != renderer.quadState) {
                        if (fx > 0 && fx <= viewWidth / 2
                                && fy > 0 && fy <= viewHeight / 2) {
                            renderer.quadState.cruiseEnabled[3] = false;
                        }

                        if (fx > viewWidth / 2 && fx <= viewWidth
                                && fy > 0 && fy <= viewHeight / 2) {
                            renderer.quadState.cruiseEnabled[2] = false;
                        }

                        if (fx > viewWidth / 2 && fx <= viewWidth
                                && fy > viewHeight / 2 && fy <= viewHeight) {
                            renderer.quadState.cruiseEnabled[1] = false;
                        }

                        if (fx > 0 && fx <= viewWidth / 2
                                && fy > viewHeight / 2 && fy <= viewHeight) {
                            renderer.quadState.cruiseEnabled[0] = false;
                        }

                        // The loop stops at the first quadrant still touring; reaching 4 means
                        // none is left, so touring as a whole is stopped and the listener told
                        // once.
                        int i = 0;
                        for (i = 0; i < 4; ++i) {
                            if (renderer.quadState.cruiseEnabled[i])
                                break;
                        }

                        if (i == 4) {
                            cruiseHelper.stop();

                            if (null != callback && cruiseMode) {
                                Log.e(logTag, "Auto Touring stop 2");
                                this.callback.onStateChanged(false);
                                cruiseMode = false;
                            }
                        }
                    }
                }

                // Both previous events are needed, so the very first touch of the view can never
                // be a double tap.
                if (lastUpEvent != null && lastDownEvent != null) {
                    if (isTap(lastDownEvent, lastUpEvent, event)) {
                        tapPending = true;

                        if (mode == 7) {
                            if (101 == installPosition) {
                                // A double tap during a running animation is dropped; the break
                                // leaves the switch before this press is stored as lastDownEvent.
                                if (rotateHelper != null && rotateHelper.isRunning()) {
                                    break;
                                }

                                // With the pitch level, the tap's angle around the view centre,
                                // taken from atan in (-90,90), is shifted by +90 on the right half
                                // or -90 on the left and divided by the remaining pitch range.
                                // Example: on a wide screen in a 1080 by 1920 view, a tap at
                                // (810,1230) gives atan(270/270) = 45, plus 90 is 135, divided by
                                // 76 is about 1.78; a tap at (270,1230) gives about -1.78.
                                if (0f == renderer.rotationState.pitch) {
                                    Log.e(logTag, "degree: " + Math.toDegrees(Math.atan((y - viewHeight/2)/(x - viewWidth/2))));
                                    float degree;
                                    if (screenShortSide > 720) {
                                        if (x > viewWidth/2) {
                                            degree = ((float) Math.toDegrees(Math.atan((y - viewHeight / 2) / (x - viewWidth / 2))) + 90f) / (Math.abs(pitchLimitWide) - Math.abs(renderer.rotationState.pitch));
                                        } else {
                                            degree = ((float) Math.toDegrees(Math.atan((y - viewHeight / 2) / (x - viewWidth / 2))) - 90f) / (Math.abs(pitchLimitWide) - Math.abs(renderer.rotationState.pitch));
                                        }
                                    } else {
                                        if (x > viewWidth/2) {
                                            degree = ((float) Math.toDegrees(Math.atan((y - viewHeight / 2) / (x - viewWidth / 2))) + 90f) / (Math.abs(pitchLimitNarrow) - Math.abs(renderer.rotationState.pitch));
                                        } else {
                                            degree = ((float) Math.toDegrees(Math.atan((y - viewHeight / 2) / (x - viewWidth / 2))) - 90f) / (Math.abs(pitchLimitNarrow) - Math.abs(renderer.rotationState.pitch));
                                        }
                                    }

                                    if (rotateHelper == null) {
                                        rotateHelper = new ZoomAnimator(this);
                                    }

                                    rotateHelper.start(true, degree);
                                } else {
                                    // When the pitch is not level the value depends only on the
                                    // pitch: at -45 it is 90 / 45 = 2.
                                    float degree = Math.abs(90f / renderer.rotationState.pitch);

                                    if (rotateHelper == null) {
                                        rotateHelper = new ZoomAnimator(this);
                                    }

                                    rotateHelper.start(false, degree);
                                }
                            } else if (100 == installPosition) {
                                if (rotateHelper != null && rotateHelper.isRunning()) {
                                    break;
                                }

                                // At the maximum distance only the rotate helper starts, with
                                // true; otherwise the angle helper also starts if either angle is
                                // non-zero, and the rotate helper starts with false.
                                if (RotationState.maxDistance == renderer.rotationState.distance) {
                                    if (rotateHelper == null) {
                                        rotateHelper = new ZoomAnimator(this);
                                    }
                                    rotateHelper.start(true, 0.05f);
                                } else {
                                    if (0 != renderer.rotationState.horizontalAngle || 0 != renderer.rotationState.pitch) {
                                        if (zoomHelper == null) {
                                            zoomHelper = new AngleRestorer(this);
                                        }
                                        zoomHelper.start(0.1f);
                                    }

                                    if (rotateHelper == null) {
                                        rotateHelper = new ZoomAnimator(this);
                                    }
                                    rotateHelper.start(false, 0.05f);
                                }
                            }
                        } else if (mode == 8) {
                            if (null != renderer && null != renderer.quadState) {
                                if (fx > 0 && fx <= viewWidth / 2
                                        && fy > 0 && fy <= viewHeight / 2) {
                                    activeSide = 3;
                                }

                                if (fx > viewWidth / 2 && fx <= viewWidth
                                        && fy > 0 && fy <= viewHeight / 2) {
                                    activeSide = 2;
                                }

                                if (fx > viewWidth / 2 && fx <= viewWidth
                                        && fy > viewHeight / 2 && fy <= viewHeight) {
                                    activeSide = 1;
                                }

                                if (fx > 0 && fx <= viewWidth / 2
                                        && fy > viewHeight / 2 && fy <= viewHeight) {
                                    activeSide = 0;
                                }

                                if (renderer.quadState.singleView) {
                                    renderer.quadState.selected[0] = true;
                                    renderer.quadState.selected[1] = true;
                                    renderer.quadState.selected[2] = true;
                                    renderer.quadState.selected[3] = true;
                                    renderer.quadState.singleView = false;
                                } else if (!renderer.quadState.singleView) {
                                    for (int i = 0; i < 4; ++i) {
                                        renderer.quadState.selected[i] = false;

                                        if (i == activeSide) {
                                            renderer.quadState.selected[i] = true;
                                        }
                                    }

                                    renderer.quadState.singleView = true;
                                }
                            }
                        } else if (mode == 1) {
                            if (rotateHelper == null) {
                                rotateHelper = new ZoomAnimator(this);
                            }

                            if (renderer.roundState.zoom < 0) {
                                rotateHelper.start(false, 0);
                            } else {
                                rotateHelper.start(true, 0);
                            }
                        }
                    }
                }
                // A copy is kept because the framework reuses the event object after dispatch, and
                // isTap reads the time and position of this press at the next one.
                lastDownEvent = MotionEvent.obtain(event);
            }
            break;
            case MotionEvent.ACTION_MOVE: { //手指移动
                {
                    // Pinches require twoPointerDown, which ACTION_POINTER_DOWN sets and
                    // ACTION_POINTER_UP or ACTION_CANCEL clears; with three or more pointers
                    // neither the pinch nor the drag branch runs.
                    if (pointersCount == 2) {
                        if(twoPointerDown) {
                            // The rate compares against the previous move, not the start of the
                            // pinch, so rates compound: spans of 200, 220 and 242 give two steps
                            // of 1.1.
                            float span = pointerDistance(event);
                            float rate = span / pinchSpan;
                            Log.e(logTag, " two Pointer move, rate = " + rate);
                            this.pinchSpan = span;
                            if (mode == 7) {
                                if (101 == installPosition) {//墙装
                                    // A level pitch is seeded to -10 because multiplying 0 by any
                                    // rate would leave it at 0. Spreading makes the pitch more
                                    // negative up to the screen's limit, and pinching moves it
                                    // towards 0 without crossing it, since the rate is positive.
                                    // Example: -72 * 1.1 = -79.2, clamped to -76 on a wide screen
                                    // or -78.5 on a narrower one.
                                    if (0f == renderer.rotationState.pitch) {
                                        renderer.rotationState.pitch = -10;
                                    }
                                    renderer.rotationState.pitch *= rate;
                                    if (screenShortSide > 720) {
                                        if (renderer.rotationState.pitch < pitchLimitWide) {
                                            renderer.rotationState.pitch = pitchLimitWide;
                                        }
                                    } else if (renderer.rotationState.pitch < pitchLimitNarrow) {
                                        renderer.rotationState.pitch = pitchLimitNarrow;
                                    }

                                    if (renderer.renderLock != null) {
                                        renderer.renderLock.lock();
                                        renderer.updateViewMatrix(renderer.rotationState.viewMatrix);
                                        renderer.renderLock.unlock();
                                    }
                                } else if (100 == installPosition) {

                                    if (rate >= 1f) {
                                        // The distance follows the change of span, and pinching
                                        // moves it faster than spreading. A rate of 1.1 subtracts
                                        // 0.25, while a rate of 0.9 adds 0.55. Both screen-size
                                        // branches clamp to the same range.
                                        renderer.rotationState.distance -= (rate - 1f) * 2.5f;
                                    } else {
                                        renderer.rotationState.distance += (1f - rate) * 5.5f;
                                    }

                                    if (screenShortSide > 720) {
                                        if (renderer.rotationState.distance < RotationState.minDistance) {
                                            renderer.rotationState.distance = RotationState.minDistance;
                                        } else if (renderer.rotationState.distance > RotationState.maxDistance) {
                                            renderer.rotationState.distance = RotationState.maxDistance;
                                        }
                                    } else {
                                        if (renderer.rotationState.distance < RotationState.minDistance) {
                                            renderer.rotationState.distance = RotationState.minDistance;
                                        } else if (renderer.rotationState.distance > RotationState.maxDistance) {
                                            renderer.rotationState.distance = RotationState.maxDistance;
                                        }
                                    }

                                    // The pan bound follows the distance. For example, a distance
                                    // of 2.5 gives atan(1) = 45 degrees.
                                    float pitchLimitWideForAngle = (float) Math.toDegrees(Math.atan(renderer.rotationState.distance / 2.5));
                                    // Exactly one of the two following blocks runs on each
                                    // ceiling-mount pinch: closer than one unit below the maximum
                                    // distance the pan angle is clamped, otherwise the angle
                                    // helper is started.
                                    if (renderer.rotationState.distance < RotationState.maxDistance - 1f) {
                                        if (renderer.rotationState.horizontalAngle < -pitchLimitWideForAngle) {
                                            renderer.rotationState.horizontalAngle = -pitchLimitWideForAngle;
                                        }

                                        if (renderer.rotationState.horizontalAngle > pitchLimitWideForAngle) {
                                            renderer.rotationState.horizontalAngle = pitchLimitWideForAngle;
                                        }
                                    }

                                    if (renderer.rotationState.distance >= RotationState.maxDistance - 1f) {
                                        if (zoomHelper == null) {
                                            zoomHelper = new AngleRestorer(this);
                                        }
                                        zoomHelper.start(0.05f);
                                    }
                                }
                            } else if (mode == 1) {//俯视
                                // A zero zoom is seeded to -10 for the same reason as the pitch
                                // above; the zoom has a lower bound of -60 and no upper bound, so
                                // -50 * 1.3 = -65 becomes -60.
                                if (renderer.roundState.zoom == 0) {
                                    renderer.roundState.zoom = -10;
                                }

                                renderer.roundState.zoom *= rate;

                                if (renderer.roundState.zoom < -60f) {
                                    renderer.roundState.zoom = -60f;
                                }
                            }
                        }
                    } else if (pointersCount == 1 && pointerState != 1) {
                        // Set before the double-tap check, so a drag after a double tap still
                        // counts as moved even though it changes nothing.
                        moved = true;

                        if(tapPending) {
                            break;
                        }

                        // Deltas come from lastX and lastY, the position of the previous event,
                        // not from the ACTION_DOWN position.
                        float dx = x - lastX;
                        float dy = y - lastY;

                        pointerState = 2;

                        // Velocity is computed in pixels per second.
                        if(!skipVelocity) velocityTracker.computeCurrentVelocity(1000);

                        // A wall-mount drag turns the view horizontally and tilts it vertically by
                        // 0.09375 per pixel; a drag of 32 pixels down lowers the pitch by 3. The
                        // pitch is then held between the screen's lower limit and 0.
                        if (mode == 7) { //墙装/吸顶
                            if (101 == installPosition) {//墙装
                                renderer.rotationState.rotation -= dragScale * dx;//水平
                                renderer.rotationState.pitch -= dragScale * dy;//垂直

                                if (screenShortSide > 720) {
                                    if (renderer.rotationState.pitch < pitchLimitWide) {
                                        renderer.rotationState.pitch = pitchLimitWide;
                                    }
                                } else if (screenShortSide <= 720 && screenShortSide > 480) {
                                    if (renderer.rotationState.pitch < pitchLimitNarrow) {
                                        renderer.rotationState.pitch = pitchLimitNarrow;
                                    }
                                } else if (renderer.rotationState.pitch < pitchLimitMid) {
                                    renderer.rotationState.pitch = pitchLimitMid;
                                }

                                if (renderer.rotationState.pitch > 0) {
                                    renderer.rotationState.pitch = 0f;
                                }

                                // The zoom moves by a fixed 0.02 per move event whatever the
                                // distance: a downward drag lowers it unless that would reach 1.1
                                // or less, an upward drag raises it only while it stays below
                                // maxZoom, so from 3.3333 upward it does not change.
                                if (dy > 0f) {
                                    if (currentZoom - 0.02f > 1.1f)
                                        currentZoom -= 0.02f;
                                } else if (dy < 0f) {
                                    if (currentZoom + 0.02f < maxZoom)
                                        currentZoom += 0.02f;
                                }

                                if (renderer.renderLock != null) {
                                    renderer.renderLock.lock();
                                    renderer.updateViewMatrix(renderer.rotationState.viewMatrix);
                                    renderer.renderLock.unlock();
                                }
                            } else if (100 == installPosition) {//吸顶
                                // When zoomed out within one unit of the maximum distance, drags
                                // are ignored; at exactly that point they still apply.
                                if (renderer.rotationState.distance > RotationState.maxDistance - 1f) {
                                    break;
                                }
                                // A ceiling-mount drag resets the offset, holds the pitch within
                                // plus or minus 18.5, and pans horizontally in the same direction
                                // as the finger, the opposite sign to the wall-mount rotation. The
                                // pan bound follows the distance: at distance 1 it is atan(0.4),
                                // about 21.8.
                                renderer.rotationState.offset = 0.0f;
                                renderer.rotationState.pitch -= dragScale * dy;
                                if (renderer.rotationState.pitch > 18.5f)
                                    renderer.rotationState.pitch = 18.5f;
                                if (renderer.rotationState.pitch < -18.5f)
                                    renderer.rotationState.pitch = -18.5f;
                                renderer.rotationState.horizontalAngle += dragScale * dx;

                                float pitchLimitWideForAngle = (float) Math.toDegrees(Math.atan(renderer.rotationState.distance / 2.5));
                                if (renderer.rotationState.horizontalAngle < -pitchLimitWideForAngle) //水平方向最小角度
                                {
                                    renderer.rotationState.horizontalAngle = -pitchLimitWideForAngle;
                                }
                                if (renderer.rotationState.horizontalAngle > pitchLimitWideForAngle) //水平方向最大角度
                                {
                                    renderer.rotationState.horizontalAngle = pitchLimitWideForAngle;
                                }
                            } // end 吸顶
                        } else if (mode == 1) {//俯视
                            // The spin moves 0.009375 per pixel, so a 100-pixel drag adds 0.9375;
                            // reaching plus or minus 4π snaps it back to 0.
                            renderer.ringRenderer.spinAngle += dragScale * dx * 0.1f;

                            if (renderer.ringRenderer.spinAngle <= -4.0f * Math.PI) {
                                renderer.ringRenderer.spinAngle = 0;
                            }

                            if (renderer.ringRenderer.spinAngle >= 4.0f * Math.PI) {
                                renderer.ringRenderer.spinAngle = 0;
                            }

                            // Tilt can be changed only while the zoom sits exactly at its -60
                            // bound, within plus or minus 1; at any other zoom it is reset to 0 on
                            // each drag.
                            if (renderer.roundState.zoom == -60f) {
                                renderer.roundState.tilt -= dragScale * dy * 0.1f;

                                if (renderer.roundState.tilt > 1.0f) {
                                    renderer.roundState.tilt = 1.0f;
                                } else if (renderer.roundState.tilt < -1.0f) {
                                    renderer.roundState.tilt = -1.0f;
                                }
                            } else {
                                renderer.roundState.tilt = 0;
                            }
                        } else if (mode == 8) {
                            {
                                // In the four-way view the quadrant under the finger at each move
                                // is the one edited, so a drag crossing a boundary switches to
                                // editing the new quadrant; each pitch is held in [rollLimit, 0].
                                if (!renderer.quadState.singleView) {
                                    if (fx > 0 && fx <= viewWidth / 2
                                            && fy > 0 && fy <= viewHeight / 2) {
                                        activeSide = 3;
                                        renderer.quadState.sideAngles[3] -= dragScale * dx;
                                        renderer.quadState.pitch[3] -= dragScale * dy;

                                        if (renderer.quadState.pitch[3] < rollLimit) {
                                            renderer.quadState.pitch[3] = rollLimit;
                                        }

                                        if (renderer.quadState.pitch[3] > 0) {
                                            renderer.quadState.pitch[3] = 0f;
                                        }
                                    }

                                    if (fx > viewWidth / 2 && fx <= viewWidth
                                            && fy > 0 && fy <= viewHeight / 2) {
                                        activeSide = 2;
                                        renderer.quadState.sideAngles[2] -= dragScale * dx;
                                        renderer.quadState.pitch[2] -= dragScale * dy;

                                        if (renderer.quadState.pitch[2] < rollLimit) {
                                            renderer.quadState.pitch[2] = rollLimit;
                                        }

                                        if (renderer.quadState.pitch[2] > 0) {
                                            renderer.quadState.pitch[2] = 0f;
                                        }
                                    }

                                    if (fx > viewWidth / 2 && fx <= viewWidth
                                            && fy > viewHeight / 2 && fy <= viewHeight) {
                                        activeSide = 1;
                                        renderer.quadState.sideAngles[1] -= dragScale * dx;
                                        renderer.quadState.pitch[1] -= dragScale * dy;

                                        if (renderer.quadState.pitch[1] < rollLimit) {
                                            renderer.quadState.pitch[1] = rollLimit;
                                        }

                                        if (renderer.quadState.pitch[1] > 0) {
                                            renderer.quadState.pitch[1] = 0f;
                                        }
                                    }

                                    if (fx > 0 && fx <= viewWidth / 2
                                            && fy > viewHeight / 2 && fy <= viewHeight) {
                                        activeSide = 0;
                                        renderer.quadState.sideAngles[0] -= dx * dragScale;
                                        renderer.quadState.pitch[0] -= dragScale * dy;

                                        if (renderer.quadState.pitch[0] < rollLimit) {
                                            renderer.quadState.pitch[0] = rollLimit;
                                        }

                                        if (renderer.quadState.pitch[0] > 0) {
                                            renderer.quadState.pitch[0] = 0f;
                                        }
                                    }
                                } else {
                                    // In single view the first selected quadrant is edited
                                    // wherever the finger is; with none selected the drag changes
                                    // nothing.
                                    int i = 0;
                                    for (i = 0; i < 4; ++i) {
                                        if (renderer.quadState.selected[i]) {
                                            break;
                                        }
                                    }
                                    // no view is selected
                                    if (i == 4) {
                                        i = -1;
                                    }

                                    if (i != -1) {
                                        activeSide = i;
                                        renderer.quadState.sideAngles[activeSide] -= dx * dragScale;
                                        renderer.quadState.pitch[activeSide] -= dragScale * dy;

                                        if (renderer.quadState.pitch[activeSide] < rollLimit) {
                                            renderer.quadState.pitch[activeSide] = rollLimit;
                                        }

                                        if (renderer.quadState.pitch[activeSide] > 0) {
                                            renderer.quadState.pitch[activeSide] = 0f;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP: { //最后一只手指离开
                touchActive = false;
                pointerState = 0;
                float tx = event.getX();
                float ty = event.getY();
                int dx = (int)(tx - touchDownX);
                int dy = (int)(ty - touchDownY);
                // Drag distances are measured from the ACTION_DOWN position, not from the last
                // move.
                int touchSlop = dy * dy + dx * dy;

                // Stored as a copy so the next ACTION_DOWN can test for a double tap against this
                // release.
                lastUpEvent = MotionEvent.obtain(event);
                moved = false;
                tapPending = false;
                // Velocities are read from pointer index 0 before the tracker is recycled, and the
                // tracker is set to null so the next gesture obtains a new one. flingDistance is
                // the horizontal pixel change from press to release, so a press at x 100 released
                // at x 40 gives -60. inertiaHelper starts whenever skipVelocity is false; if no
                // tracker existed, velocityX and velocityY keep their previous values.
                if (!skipVelocity) {
                    if (velocityTracker != null) {
                        velocityX = velocityTracker.getXVelocity(event.getPointerId(0));
                        velocityY = velocityTracker.getYVelocity(event.getPointerId(0));

                        flingDistance = dx;

                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    if (inertiaHelper == null) {
                        inertiaHelper = new VelocityController(this);
                    }
                    inertiaHelper.start();
                }
                skipVelocity = false;
            }
            break;

            // A cancelled gesture resets all per-gesture flags but records no release, so it
            // cannot be the first half of a double tap, and starts no inertia.
            case MotionEvent.ACTION_CANCEL: {
                touchActive = false;
                pointerState = 0;
                tapPending = false;
                moved = false;
                twoPointerDown = false;
                skipVelocity = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                Log.e(logTag, " two Pointer up");
                // keep the position of the pointer that stays down
                int i = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                if(i == 0) {
                    downX = event.getX(1);
                    downY = event.getY(1);
                } else {
                    downX = event.getX(0);
                    downY = event.getY(0);
                }
                twoPointerDown = false;
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                Log.e(logTag, " two Pointer down");
                // The span baseline is measured between pointers 0 and 1, which are not always the
                // pointer that just came down when three or more are touching.
                pinchSpan = pointerDistance(event);
                twoPointerDown = true;
                pointerState = 1;
            }
            break;

        }
        // Recorded for every action type, so the next move delta is relative to this event.
        lastX = x;
        lastY = y;
        // Returning true keeps the remaining events of the gesture coming to this view.
        return true;
    }

    private boolean twoPointerDown = false;
    /**
     * Euclidean distance between pointer indices 0 and 1, so the event must hold at least two
     * pointers: points at (0,0) and (30,40) give 50.
     */
    private float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Keeps calling eglGetError until it reports EGL_SUCCESS, logging each other code in hex after
     * the prompt.
     */
    static void checkEglError(String prompt, EGL10 egl)
    {
        for (;;)
        {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_SUCCESS) {
                break;
            }
            Log.e(logTag, String.format("%s: EGL error: 0x%x", new Object[] { prompt, Integer.valueOf(error) }));
        }
    }

    private float downX = 0;
    private float downY = 0;
    /**
     * Press position of the current gesture, set only on ACTION_DOWN and read on ACTION_UP.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * True from the first one-finger move of a gesture until ACTION_UP or ACTION_CANCEL.
     */
    boolean moved = false;
}
