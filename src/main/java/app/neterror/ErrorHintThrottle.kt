package app.neterror

import android.content.Context
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Error-hint throttling windows (hint-counting, 3 hits in 60s). */
object ErrorHintThrottle {

    private var windowAStartMillis = 0L   // window A start
    private var windowACount = 0          // window A hit count
    private var windowBStartMillis = 0L   // window B start
    private var windowBCount = 0          // window B hit count

    private var hintWindowStartMillis = 0L
    private var hintCount = 0

    private fun currentTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /** Shows the error hint dialog with the "[timestamp]content" content info. */
    private fun showHintDialog(context: Context, errorContent: String) {
        ErrorHintDialog(context).setContent("[" + currentTimestamp() + "]" + errorContent).show()
    }

    /**
     * Counts hits in a 60s window (the timeout only resets the counter after two hits);
     * on the third hit the dialog is shown and the counter resets.
     */
    @JvmStatic
    fun showHint(context: Context, errorContent: String) {
        val currentTimeMillis = System.currentTimeMillis()
        // With a count of 0 or 1 the window never expires. Hits at 0s and 120s give a count of 2.
        // A hit at 121s sees count > 1 and 121s > 60s, resets, and counts as 1.
        if (hintCount > 1 && currentTimeMillis - hintWindowStartMillis > 60 * 1000L) {
            hintCount = 0
        }
        hintCount++
        if (hintCount == 1) {
            // Only the first hit of a count sets the window start, so later hits never extend the
            // window.
            hintWindowStartMillis = System.currentTimeMillis()
        }
        if (hintCount >= 3) {
            showHintDialog(context, errorContent)
            // Resetting after the dialog means a fourth hit starts a new count instead of showing
            // the dialog again.
            hintCount = 0
        }
    }

    /** Resets all hint counters. */
    @JvmStatic
    fun resetCounters() {
        // Start times are left alone. The next hit brings a count back to 1, which stamps a new
        // start.
        windowACount = 0
        windowBCount = 0
        hintCount = 0
    }

    /** Window A hint: shows the dialog on the third hit within 60s. */
    @JvmStatic
    fun showHintWindowA(context: Context, errorContent: String) {
        val currentTimeMillis = System.currentTimeMillis()
        // A zero start time makes the first call reset, then hit 1 stamps the window.
        if (currentTimeMillis - windowAStartMillis > 60 * 1000L) {
            windowACount = 0
        }
        windowACount++
        if (windowACount == 1) {
            windowAStartMillis = System.currentTimeMillis()
        }
        if (windowACount >= 3) {
            showHintDialog(context, errorContent)
            windowACount = 0
        }
    }

    /** Window B hint, counted separately from window A. */
    @JvmStatic
    fun showHintWindowB(context: Context, errorContent: String) {
        val currentTimeMillis = System.currentTimeMillis()
        // Uses its own fields, so window A hits never count toward window B.
        if (currentTimeMillis - windowBStartMillis > 60 * 1000L) {
            windowBCount = 0
        }
        windowBCount++
        if (windowBCount == 1) {
            windowBStartMillis = System.currentTimeMillis()
        }
        if (windowBCount >= 3) {
            showHintDialog(context, errorContent)
            windowBCount = 0
        }
    }
}
