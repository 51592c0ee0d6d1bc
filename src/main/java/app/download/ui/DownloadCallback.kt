/*
 * Callback through which a download error view reports the user's next step: mobile data or retry.
 */
package app.download.ui

interface DownloadCallback {
    fun onDownloadAction(type: DownloadAction)

    enum class DownloadAction {

        /**
         * 改为使用4g继续下载
         */
        OnUse4GDownload,

        /**
         * 重新执行下载
         */
        OnRetryDownload
        ;
    }
}
