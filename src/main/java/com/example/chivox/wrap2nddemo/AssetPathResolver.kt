package com.example.chivox.wrap2nddemo

import android.content.Context
import java.io.File

/**
 * Where the scoring engine's resource files (its provision and vad model, shipped as assets) and
 * its log live on disk: assets are copied once into the app's files folder.
 */
object AssetPathResolver {
    private const val RES_DIR = "chivox"
    private const val LOG_DIR = "chivox_log"

    /**
     * The path of the copy of [assetName], copied now if missing (or always with [overwrite]);
     * null when the app has no such asset.
     */
    fun resolvePath(context: Context, assetName: String, overwrite: Boolean): String? {
        val dir = File(context.filesDir, RES_DIR)
        val target = File(dir, assetName)
        if (target.exists() && !overwrite) {
            return target.absolutePath
        }
        val tmp = File(dir, "$assetName.tmp")
        return try {
            dir.mkdirs()
            context.assets.open(assetName).use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
            check(tmp.renameTo(target)) { "could not move $assetName into place" }
            target.absolutePath
        } catch (e: Exception) {
            tmp.delete()
            ChivoxUtil.logger.e(ChivoxUtil.tag, "asset $assetName not available: ${e.message}")
            null
        }
    }

    fun getLogDir(context: Context): File? {
        val dir = File(context.filesDir, LOG_DIR)
        return if (dir.exists() || dir.mkdirs()) dir else null
    }
}
