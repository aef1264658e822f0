/*
 * A plain mutable holder for the EGL display, context, config and read surface, all null until
 * set.
 */
package egl

import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

/**
 * The offscreen EGL context that RenderManager makes when its caller has none.
 */
class EglState {
    var display: EGLDisplay? = null
    var context: EGLContext? = null
    var config: EGLConfig? = null
    var readSurface: EGLSurface? = null
}
