// Stand-in for the GL video renderer: it takes the decoded frames that the render view queues and
// presents each one when the display clock reaches it (first-frame callback, last frame size and
// timestamp), on the view's GL thread. There is no EGL or GL drawing in this build: the EGL display
// and surface stay "none", so the GL actions skip their drawing.
package app.render.gl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import app.decoder.DecodedVideoFrame
import app.render.layout.AlphaLayoutParser
import app.render.layout.SyncMode

class VideoRenderer {
    companion object {
        /** Frames are looked at this often, in milliseconds. */
        private const val FRAME_INTERVAL_MS = 16L

        @JvmStatic
        fun initEgl(renderer: VideoRenderer, surfaceTexture: SurfaceTexture) {
            renderer.surfaceTexture = surfaceTexture
            renderer.eglDisplay = EGL14.EGL_NO_DISPLAY
            renderer.eglSurface = EGL14.EGL_NO_SURFACE
        }
    }

    @Volatile var surfaceWidth = 0
    @Volatile var surfaceHeight = 0
    var glThread: HandlerThread? = null
    var glHandler: Handler? = null
    /** The GL thread's handler. */
    val handler: Handler? get() = glHandler

    var surfaceTexture: SurfaceTexture? = null
    var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    var eglSurface: EGLSurface? = EGL14.EGL_NO_SURFACE

    val frameLock = Any()
    val frameQueue = ArrayDeque<DecodedVideoFrame>()
    val clockLock = Any()
    /** pts (ms) of the last presented frame; Long.MAX_VALUE after a reset. */
    @Volatile var lastFrameTimestamp = Long.MAX_VALUE
    /** The display clock; the wall clock when none is set. */
    @Volatile var networkClockProvider: (() -> Long)? = null
    /** Wall time (ms) at which pts 0 is shown. */
    @Volatile var displayEpoch = 0L

    @Volatile var firstFramePresented = false
    @Volatile var frameAvailable = false
    @Volatile var lastFrameWidth = -1
    @Volatile var lastFrameHeight = -1

    @Volatile var alphaModeEnabled = false
    @Volatile var scaleMode = ScaleMode.ASPECT_FIT
    @Volatile var layoutHints: SyncMode = SyncMode.NONE
    @Volatile var layoutStrategy: AlphaLayoutParser = AlphaLayoutParser.OPAQUE
    @Volatile var onFirstFramePresented: ((Long) -> Unit)? = null

    @Volatile var running = false

    val renderRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            renderFrame()
            glHandler?.postDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    fun postAction(action: () -> Unit) {
        glHandler?.post(action)
    }

    fun initGl() = Unit

    /** Presents the newest frame that is due, dropping the older due ones. */
    fun renderFrame() {
        val now = networkClockProvider?.invoke() ?: System.currentTimeMillis()
        var due: DecodedVideoFrame? = null
        synchronized(frameLock) {
            while (frameQueue.isNotEmpty()) {
                val ptsMs = frameQueue.first().ptsUs / 1000
                val epoch = synchronized(clockLock) { displayEpoch }
                if (epoch + ptsMs > now) break
                due = frameQueue.removeFirst()
            }
        }
        val frame = due ?: return
        val ptsMs = frame.ptsUs / 1000
        synchronized(clockLock) { lastFrameTimestamp = ptsMs }
        lastFrameWidth = frame.width
        lastFrameHeight = frame.height
        frameAvailable = true
        if (!firstFramePresented) {
            firstFramePresented = true
            onFirstFramePresented?.invoke(ptsMs)
        }
    }

    /** Stops the render loop and the GL thread. */
    fun release() {
        running = false
        glHandler?.removeCallbacksAndMessages(null)
        glThread?.quitSafely()
        glHandler = null
        glThread = null
        surfaceTexture = null
    }
}
