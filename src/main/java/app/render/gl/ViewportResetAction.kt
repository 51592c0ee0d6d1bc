/*
 * Reapplies the GL viewport to the renderer's current surface width and height.
 */
package app.render.gl

import android.opengl.GLES20

/** 视口重置动作：按当前表面尺寸重置视口 */
class ViewportResetAction(
    val renderer: VideoRenderer
) : () -> Unit {
    override fun invoke() {
        GLES20.glViewport(0, 0, renderer.surfaceWidth, renderer.surfaceHeight)
    }
}
