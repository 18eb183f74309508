/*
 * Picks an EGL config for a GLSurfaceView in two passes. chooseConfig asks EGL for every config
 * that meets the fixed static configSpec, and throws IllegalArgumentException when none does. It
 * then hands them to chooseMatchingConfig, which filters them by the sizes given to the
 * constructor and returns the first that passes, or null. getConfigAttrib reads each attribute
 * through one shared one-element array.
 */
package com.arcsoft.closeli.widget;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an EGL config with the requested component sizes
 */
class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    private int[] attribValue;
    private static int glesVersionBit = 4;
    /**
     * Static and fixed, so the sizes given to the constructor never reach EGL's query; they are
     * applied only in chooseMatchingConfig.
     */
    private static int[] configSpec = {
            EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_RENDERABLE_TYPE, glesVersionBit, 12344
    };

    public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize,
            int stencilSize) {
        attribValue = new int[1];
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // Passing a null array and size 0 only fills num_config with the match count, which sizes
        // the array for the second call.
        egl.eglChooseConfig(display, configSpec, null, 0, num_config);
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        } else {
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
            return this.chooseMatchingConfig(egl, display, configs);
        }
    }

    public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig[] candidates = configs;
        int count = configs.length;

        for (int index = 0; index < count; ++index) {
            EGLConfig config = candidates[index];
            int d = this.getConfigAttrib(egl, display, config, 12325, 0);
            int s = this.getConfigAttrib(egl, display, config, 12326, 0);
            // Depth and stencil are minimums while colour and alpha sizes must match exactly:
            // asking for 8,8,8,0 with depth 16 rejects an 8,8,8,8 config but accepts one with
            // depth 24.
            if (d >= this.depthSize && s >= this.stencilSize) {
                int r = this.getConfigAttrib(egl, display, config, 12324, 0);
                int g = this.getConfigAttrib(egl, display, config, 12323, 0);
                int b = this.getConfigAttrib(egl, display, config, 12322, 0);
                int a = this.getConfigAttrib(egl, display, config, 12321, 0);
                if (r == this.redSize && g == this.greenSize && b == this.blueSize && a == this.alphaSize) {
                    return config;
                }
            }
        }

        return null;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // A failed query yields defaultValue, which every caller here passes as 0, so such a
        // config fails any nonzero size check.
        return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0]
                : defaultValue;
    }
}
