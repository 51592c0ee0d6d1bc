package ping

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import logging.Logger

/**
 * Network probe run before a request: pings the request's host a number of times on a worker
 * thread ([DownloadTask]) and logs each line of the output with the API path and the scene.
 */
class NetworkChecker {

    object Detector {
        @JvmStatic
        fun check(host: String?, count: Int, path: String?, scene: String?): DownloadTask? =
            NetworkChecker.check(host, count, path, scene)
    }

    companion object {
        @JvmField
        val logger = Logger("NetworkChecker", true)

        /** The host of a URL, or the text itself when it is a bare host. */
        private fun hostOf(target: String?): String? {
            if (target.isNullOrEmpty()) return null
            return if (target.contains("://")) Uri.parse(target).host else target.substringBefore('/')
        }

        /** Starts [count] pings of the host of [host]; null when there is no host. */
        @JvmStatic
        fun check(host: String?, count: Int, path: String?, scene: String?): DownloadTask? {
            val target = hostOf(host) ?: return null
            val receiver = Handler(Looper.getMainLooper()) { msg: Message ->
                logger.i("check", scene, target, path, msg.obj)
                true
            }
            val task = DownloadTask(target, count, receiver)
            task.start2()
            return task
        }

        @JvmStatic
        fun checkNetwork(host: String?, count: Int, path: String?, scene: String?): DownloadTask? =
            check(host, count, path, scene)
    }
}
