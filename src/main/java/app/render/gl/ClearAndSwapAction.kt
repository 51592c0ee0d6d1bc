/*
 * Render-thread action that clears to transparent black and presents the frame, doing nothing when
 * the renderer has no EGL surface.
 */
package app.render.gl

import android.opengl.EGL14
import android.opengl.GLES20

/** 清屏动作：清空颜色缓冲区并交换缓冲 */
class ClearAndSwapAction(
    val renderer: VideoRenderer
) : () -> Unit {
    override fun invoke() {
        if (renderer.eglSurface != EGL14.EGL_NO_SURFACE) {
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            EGL14.eglSwapBuffers(renderer.eglDisplay, renderer.eglSurface)
        }
    }
}
