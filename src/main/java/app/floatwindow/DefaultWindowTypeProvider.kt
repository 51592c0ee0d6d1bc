/*
 * Supplies the version provider by delegating to ChatDanmuPlugin.getVersion for the given context.
 */
package app.floatwindow

import android.content.Context
import app.hooks.VersionProvider

class DefaultWindowTypeProvider : VersionProvider {
    override fun getVersion(context: Context): Int {
        return ChatDanmuPlugin.getVersion(context)
    }
}
