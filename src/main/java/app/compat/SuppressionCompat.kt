/*
 * Attaches one throwable to another as suppressed, using the native Throwable.addSuppressed when
 * the reflected SDK level is KITKAT or higher and the base class fallback otherwise.
 */
package app.compat

import android.os.Build
import app.math2.SuppressorBase

open class SuppressionCompat: SuppressorBase() {

    private fun isSdkAtLeast(targetVersion: Int): Boolean {
        // A null level, from failed reflection or a non-positive value, counts as new enough, so
        // the native call is used.
        val version = SdkVersionHolder.sdkInt ?: return true
        return version >= targetVersion
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            val clazz = Class.forName("android.os.Build\$VERSION") ?: return@runCatching null

            val sdkInt = clazz.getField("SDK_INT")?.get(null)

            if (sdkInt is Int && sdkInt > 0) {
                sdkInt
            } else {
                null
            }
        }.getOrNull()
    }
}
