package com.arcsoft.closeli.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.arcsoft.closeli.PlaybackStatus;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of GL2JNIView. It holds the view state of each display mode (7 wall/ceiling, 8
 * quad, 1 round) that the view's touches, inertia, cruise and zoom change, and draws on the GL
 * thread. Nothing decodes video in this build, so its drawing is a plain stand-in: it clears the
 * view and, in round mode, draws RingRenderer's unrolled ring; the dewarp of modes 7 and 8 is not
 * rebuilt.
 */
public class FishEyeRenderer implements GLSurfaceView.Renderer {
    /** The four views of quad mode: 0 bottom-left, 1 bottom-right, 2 top-right, 3 top-left. */
    static class QuadState {
        boolean[] cruiseEnabled = new boolean[4];
        boolean[] selected = {true, true, true, true};
        boolean singleView;
        float[] sideAngles = new float[4];
        float[] pitch = new float[4];
    }

    /** Round mode: zoom runs from 0 to -60 and tilts the ring; tilt moves it up and down. */
    static class RoundState {
        float zoom;
        float tilt;
    }

    private static final String RING_VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * aPosition;\n"
            + "  vTexCoord = vec2(atan(-aPosition.x, -aPosition.z) / 6.2832 + 0.5, 1.0 - aPosition.y / 3.0);\n"
            + "}\n";
    private static final String RING_FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D sTextureY;\n"
            + "uniform sampler2D sTextureU;\n"
            + "uniform sampler2D sTextureV;\n"
            + "void main() {\n"
            + "  float y = texture2D(sTextureY, vTexCoord).r - 0.0625;\n"
            + "  float u = texture2D(sTextureU, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(sTextureV, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(1.164 * y + 1.596 * v, 1.164 * y - 0.391 * u - 0.813 * v, 1.164 * y + 2.018 * u, 1.0);\n"
            + "}\n";

    final GL2JNIView view;
    final BooleanLock renderLock = new BooleanLock(this);
    final RotationState rotationState = new RotationState();
    final QuadState quadState = new QuadState();
    final RoundState roundState = new RoundState();
    final RingRenderer ringRenderer;
    private PlaybackStatus player;

    public FishEyeRenderer(GL2JNIView view, Context context) {
        this.view = view;
        this.ringRenderer = new RingRenderer(view, 1.0f, 2.0f, 3.0f, 36);
    }

    void setPlayer(PlaybackStatus player) {
        this.player = player;
    }

    void release() {
        player = null;
    }

    /** Keeps the GL thread from drawing while the view switches to newMode. */
    void prepareMode(int newMode) {
        renderLock.lock();
    }

    /** A known mode has been switched to: the view starts its redraw timer and cruise helper. */
    void applyMode(int mode) {
        view.modeChanged = mode == 1 || mode == 7 || mode == 8;
        renderLock.unlock();
        view.requestRender();
    }

    /** The wall view: pitch about x, then rotation (yaw) about y. */
    void updateViewMatrix(float[] viewMatrix) {
        Matrix.setRotateM(viewMatrix, 0, rotationState.pitch, 1f, 0f, 0f);
        Matrix.rotateM(viewMatrix, 0, rotationState.rotation, 0f, 1f, 0f);
    }

    /** Frames are drawn on the GL thread, so a frame asked for elsewhere is requested there. */
    void drawFrame(int viewIndex) {
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, RING_VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, RING_FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        ringRenderer.program = program;
        ringRenderer.positionAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        ringRenderer.mvpUniform = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ringRenderer.textureUniform0 = GLES20.glGetUniformLocation(program, "sTextureY");
        ringRenderer.textureUniform1 = GLES20.glGetUniformLocation(program, "sTextureU");
        ringRenderer.textureUniform2 = GLES20.glGetUniformLocation(program, "sTextureV");
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        view.viewWidth = width;
        view.viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderLock.lock();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (view.mode == 1 && view.viewHeight > 0) {
            ringRenderer.tiltAngle = roundState.zoom;
            ringRenderer.offsetY = roundState.tilt;
            ringRenderer.draw(0, 0, 0, view.viewWidth, view.viewHeight);
        }
        renderLock.unlock();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
