/*
 * Creates and destroys the EGL context used by GL2JNIView's surface, asking for client version 2
 * and logging through the view's static tag and error check around creation.
 */
package com.arcsoft.closeli.widget;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * the context factory of GLSurfaceView
 */
class ContextFactory implements GLSurfaceView.EGLContextFactory {

    final GL2JNIView view;

    ContextFactory(GL2JNIView view) {
        this.view = view;
        contextClientVersionKey = 12440; // EGL_CONTEXT_CLIENT_VERSION
    }

    /**
     * Create the OpenGL ES 2.0 context upon request
     */
    public EGLContext createContext(EGL10 egl, EGLDisplay display,
            EGLConfig config) {
        Log.w(GL2JNIView.logTag, "creating OpenGL ES 2.0 context");
        GL2JNIView.checkEglError("Before eglCreateContext", egl);
        // Key/value pairs ending in EGL_NONE; the value 2 pairs with the key held in
        // contextClientVersionKey.
        int[] attrib_list = {
                contextClientVersionKey, 2, EGL10.EGL_NONE
        };
        // EGL_NO_CONTEXT as the share argument means no GL objects are shared with another
        // context.
        EGLContext context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, attrib_list);

        GL2JNIView.checkEglError("After eglCreateContext", egl);
        return context;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        Log.w(GL2JNIView.logTag, "after destroyContext ES 2.0 context");
        egl.eglDestroyContext(display, context);
    }

    private int contextClientVersionKey;
}
