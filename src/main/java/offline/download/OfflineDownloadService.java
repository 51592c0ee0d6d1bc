/*
 * Declares what the download service exposes: stop, pause, its switch configuration and its thread
 * manager.
 */
package offline.download;

import app.patch.util.SwitchConfig;
import download.thread.DownloadThreadManager;

/**
 * 描述：下载服务
 */
public interface OfflineDownloadService {

    void stopService();

    SwitchConfig getManager();

    void pause();

    DownloadThreadManager getThreadPool();


}
