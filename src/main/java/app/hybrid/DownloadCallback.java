/*
 * Callback that receives one boolean success flag when a download finishes.
 */
package app.hybrid;

public interface DownloadCallback {
    /**
     * 下载结果
     */
    void onDownloadResult(boolean result);
}
