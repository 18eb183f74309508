/*
 * Keeps one process-wide set of static matrices: a model matrix changed by translate and rotate
 * and saved and restored through a fixed 16-slot stack, plus projection and camera matrices.
 * getFinalMatrix combines all three. Because all of this state is static and shared, initStack
 * resets the model for each draw, and every push must be matched by a pop.
 */
package com.arcsoft.closeli.widget;

import android.opengl.Matrix;

/** A model matrix stack with a projection and a camera, for RingRenderer's draw on the GL thread. */
class MatrixStack {
    private static final float[] projection = new float[16];
    private static final float[] camera = new float[16];
    private static float[] current = new float[16];
    /**
     * The stack has sixteen slots, so top runs from -1 (empty) to 15. A push past that, or a pop
     * on an empty stack, throws ArrayIndexOutOfBoundsException.
     */
    private static final float[][] stack = new float[16][16];
    private static int top = -1;

    static void initStack() {
        Matrix.setIdentityM(current, 0);
        // Only the model matrix and the stack are reset; the projection and camera keep their
        // values.
        top = -1;
    }

    static void pushMatrix() {
        // top is incremented first, so the first push after initStack writes slot 0.
        System.arraycopy(current, 0, stack[++top], 0, 16);
    }

    static void popMatrix() {
        System.arraycopy(stack[top--], 0, current, 0, 16);
    }

    /**
     * The parameter top shadows the stack index field, so the field is left unchanged here.
     */
    static void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    static void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(camera, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    static void translate(float x, float y, float z) {
        // translateM and rotateM multiply on the right, so the last call made is the first one
        // applied to a vertex. rotate takes its angle in degrees.
        Matrix.translateM(current, 0, x, y, z);
    }

    static void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(current, 0, angle, x, y, z);
    }

    /** projection × camera × model */
    static float[] getFinalMatrix() {
        // New arrays are made on each call, so a returned matrix stays valid after later edits to
        // the stack.
        float[] viewModel = new float[16];
        float[] result = new float[16];
        Matrix.multiplyMM(viewModel, 0, camera, 0, current, 0);
        Matrix.multiplyMM(result, 0, projection, 0, viewModel, 0);
        return result;
    }
}
