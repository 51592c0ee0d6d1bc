/*
 * Binds the renderer to a SurfaceTexture by setting up EGL, then GL, then the viewport from the
 * surface size. The running flag makes repeated binds post the render loop only once.
 */
package app.render.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES20

/** 绑定新的 SurfaceTexture：初始化 EGL/GL、设置视口并启动渲染循环 */
class FrameAvailableAction(
    val renderer: VideoRenderer,
    val surfaceTexture: SurfaceTexture
) : () -> Unit {
    override fun invoke() {
        // 初始化 EGL 与 GL
        VideoRenderer.initEgl(renderer, surfaceTexture)
        renderer.initGl()
        GLES20.glViewport(0, 0, renderer.surfaceWidth, renderer.surfaceHeight)

        if (!renderer.running) {
            renderer.running = true
            renderer.handler?.post(renderer.renderRunnable)
        }
    }
}
