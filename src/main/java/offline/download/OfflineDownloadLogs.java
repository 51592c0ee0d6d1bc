/*
 * Holds one shared OfflineLogger, tagged offline_down and enabled, created when the class loads.
 */
package offline.download;

/**
 * 描述：离线下载日志输出
 */
public class OfflineDownloadLogs {
    public static final OfflineLogger LOG;

    static {
        LOG = new OfflineLogger("offline_down", true);
    }
}
