package render

import android.graphics.SurfaceTexture
import android.os.Looper
import app.decoder.DecodedVideoFrame
import com.baidu.homework.SignIn
import com.dalvenor.vh.android.PriteRiaGate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * The avatar's render view as the gate makes it: it is see-through, keeps the newest 24 decoded
 * frames, and announces the first frame that the display clock reaches, once until it is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class RenderTextureViewTest {
    @Volatile private var clock = 0L

    @Test
    fun theNewest24FramesAreKeptAndTheFirstDueOneIsAnnouncedOnce() {
        val view = PriteRiaGate.createRenderView(RuntimeEnvironment.getApplication()) as RenderTextureView
        assertFalse(view.isOpaque)
        val announced = Collections.synchronizedList(mutableListOf<Long>())
        view.onFirstFramePresented = { pts -> announced += pts }
        view.setClockProvider { clock }
        view.displayEpoch = 1000L
        clock = 1055L
        // pts 0, 10, ... 290 ms: the six oldest do not fit
        for (i in 0 until 30) view.addFrame(DecodedVideoFrame(64, 36, ByteArray(0), i * 10_000L))
        view.onSurfaceTextureAvailable(SurfaceTexture(0), 640, 360)

        run(200)
        assertEquals(emptyList<Long>(), announced.toList())
        clock = 1075L
        waitFor { announced.isNotEmpty() }
        assertEquals(listOf(70L), announced.toList())
        clock = 2000L
        run(100)
        assertEquals(listOf(70L), announced.toList())

        view.clearFrames()
        view.addFrame(DecodedVideoFrame(64, 36, ByteArray(0), 500_000L))
        waitFor { announced.size == 2 }
        assertEquals(listOf(70L, 500L), announced.toList())
        view.onSurfaceTextureDestroyed(SurfaceTexture(0))
    }

    /** Lets the render loop (16 ms steps of the app's clock) run for about ms. */
    private fun run(ms: Long) {
        for (i in 0 until ms / 20) step()
    }

    private fun waitFor(done: () -> Boolean) = SignIn.waitFor {
        step()
        done()
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}
