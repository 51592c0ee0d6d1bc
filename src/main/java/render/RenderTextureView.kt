/*
 * Connects a TextureView's surface lifecycle and a decoded-frame feed to a VideoRenderer. The
 * surface callbacks record the size, start a dedicated GL HandlerThread and post actions for the
 * renderer to run on that thread. Destroying the surface releases the renderer. addFrame pushes
 * frames into the renderer's bounded queue under frameLock, while epoch and timestamp writes go
 * under clockLock. The remaining properties forward straight to renderer fields.
 */
package render

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.TextureView
import app.decoder.AssetPathResolver
import app.decoder.DecodedVideoFrame
import app.render.gl.ClearAndSwapAction
import app.render.gl.FrameAvailableAction
import app.render.gl.ScaleMode
import app.render.gl.VideoRenderer
import app.render.gl.ViewportResetAction
import app.render.layout.AlphaLayoutParser
import app.render.layout.SyncMode
import app.speech.gate.GateLogger
import com.dalvenor.vh.android.PriteRiaLogLevel

class RenderTextureView(context: Context) : TextureView(context, null, 0), TextureView.SurfaceTextureListener, AssetPathResolver {
    companion object {
        @JvmField
        val logger = GateLogger("render", "gvh_android")
    }

    @JvmField
    val renderer = VideoRenderer()

    init {
        // Non-opaque, so transparent pixels show the views behind this one.
        isOpaque = false
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        logger.logInfo("surface available ${width}x$height")
        renderer.surfaceWidth = width
        renderer.surfaceHeight = height
        // Each newly available surface gets its own GL thread, and glHandler is set before the
        // first action is posted.
        val thread = HandlerThread("gvh-gl").also { it.start() }
        renderer.glThread = thread
        renderer.glHandler = Handler(thread.looper)
        renderer.postAction(
            FrameAvailableAction(renderer, surface)
        )
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        renderer.surfaceWidth = width
        renderer.surfaceHeight = height
        renderer.postAction(ViewportResetAction(renderer))
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.i(logger.tag, logger.formatMessage("surface destroyed"))
        logger.forwardToGate(PriteRiaLogLevel.INFO, "surface destroyed")
        renderer.release()
        // Returning true lets the TextureView release the SurfaceTexture itself once the renderer
        // is released.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /**
     * Keeps only the newest frames. For example, with 24 queued, adding one makes 25 and the loop
     * removes the oldest, leaving 24.
     */
    fun addFrame(frame: DecodedVideoFrame) {
        synchronized(renderer.frameLock) {
            renderer.frameQueue.addLast(frame)
            // keep at most 24 queued frames, dropping the oldest
            while (renderer.frameQueue.size > 24) {
                renderer.frameQueue.removeFirst()
            }
        }
    }

    /**
     * Takes clockLock so this reset cannot interleave with a displayEpoch write.
     */
    fun resetFrameTimestamp() {
        synchronized(renderer.clockLock) {
            renderer.lastFrameTimestamp = Long.MAX_VALUE
        }
    }

    fun setClockProvider(provider: () -> Long) {
        renderer.networkClockProvider = provider
    }

    /** Frames are timed from this epoch; set under clockLock with the frame timestamp. */
    var displayEpoch: Long
        get() = renderer.displayEpoch
        set(epochMs) {
            synchronized(renderer.clockLock) {
                renderer.displayEpoch = epochMs
            }
        }

    /**
     * Empties the queue under frameLock and resets the first-frame flags, with -1 sizes that match
     * no real frame. It then posts a clear-and-swap so the surface is blanked on the GL thread.
     */
    fun clearFrames() {
        synchronized(renderer.frameLock) {
            renderer.frameQueue.clear()
        }
        renderer.firstFramePresented = false
        renderer.frameAvailable = false
        renderer.lastFrameWidth = -1
        renderer.lastFrameHeight = -1
        renderer.postAction(ClearAndSwapAction(renderer))
    }

    /**
     * Unlike displayEpoch, these pass-through setters take no lock.
     */
    var alphaModeEnabled: Boolean
        get() = renderer.alphaModeEnabled
        set(enabled) {
            renderer.alphaModeEnabled = enabled
        }

    var scaleMode: ScaleMode
        get() = renderer.scaleMode
        set(mode) {
            renderer.scaleMode = mode
        }

    var layoutHints: SyncMode
        get() = renderer.layoutHints
        set(modes) {
            renderer.layoutHints = modes
        }

    var layoutStrategy: AlphaLayoutParser
        get() = renderer.layoutStrategy
        set(layout) {
            renderer.layoutStrategy = layout
        }

    var onFirstFramePresented: ((Long) -> Unit)?
        get() = renderer.onFirstFramePresented
        set(action) {
            renderer.onFirstFramePresented = action
        }
}
