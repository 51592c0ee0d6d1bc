/*
 * Prepares one M3u8Task on a new background thread and reports start, success or error through an
 * M3u8Callback. A single lazily created instance is shared. startDownload stores the callback,
 * fires onStart on the caller's thread, then starts an M3u8DownloadThread, which routes the
 * outcome of M3u8FileHelper.prepareDirectory through deliverResult or deliverError.
 */
package com.baidu.homework.download;

import app.statcode.M3u8Task;
import app.statcode.M3u8TaskDirectory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

public class M3u8Downloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static M3u8Downloader instance;
    /**
     * One field serves all downloads. Each startDownload call overwrites it, so a thread still
     * running reports to whichever listener was set most recently.
     */
    private M3u8Callback listener;

    /**
     * Prepares the m3u8 task directory off the calling thread and reports the outcome to the listener.
     */
    class M3u8DownloadThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        final M3u8Task resource;

        M3u8DownloadThread(M3u8Task downloadResource) {
            this.resource = downloadResource;
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10253, new Class[0], Void.TYPE).isSupported) {
                try {
                    M3u8TaskDirectory prepareDirectory = M3u8FileHelper.prepareDirectory(this.resource);
                    if (prepareDirectory != null) {
                        // The prepared directory is attached to the task before onSuccess, so the
                        // callback sees it already set.
                        this.resource.setGroup(prepareDirectory);
                        M3u8Downloader.this.deliverResult(this.resource.getRoomId(), this.resource);
                    } else {
                        // A null directory is reported as an error, using a fresh IOException that
                        // carries no message.
                        M3u8Downloader.this.deliverError(this.resource.getRoomId(), new IOException());
                    }
                } catch (IOException e) {
                    M3u8Downloader.this.deliverError(this.resource.getRoomId(), e);
                }
            }
        }
    }

    private M3u8Downloader() {
    }

    private void deliverResult(String id, M3u8Task resource) {
        if (!PatchProxy.proxy(new Object[]{id, resource}, this, changeQuickRedirect, false, 10250, new Class[]{String.class, M3u8Task.class}, Void.TYPE).isSupported) {
            // Called from the background thread, so onSuccess and onError run off the thread that
            // called startDownload.
            this.listener.onSuccess(id, resource);
        }
    }

    private void deliverError(String id, Throwable tr) {
        if (!PatchProxy.proxy(new Object[]{id, tr}, this, changeQuickRedirect, false, 10249, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            this.listener.onError(id, tr);
        }
    }

    public static M3u8Downloader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10247, new Class[0], M3u8Downloader.class);
        if (result.isSupported) {
            return (M3u8Downloader) result.result;
        }
        // Locking on the class makes the null check and the creation atomic, so concurrent first
        // calls still produce one instance.
        synchronized (M3u8Downloader.class) {
            if (instance == null) {
                instance = new M3u8Downloader();
            }
        }
        return instance;
    }

    public synchronized void startDownload(M3u8Task resource, M3u8Callback listener) {
        if (!PatchProxy.proxy(new Object[]{resource, listener}, this, changeQuickRedirect, false, 10248, new Class[]{M3u8Task.class, M3u8Callback.class}, Void.TYPE).isSupported) {
            this.listener = listener;
            // onStart fires synchronously before the thread is created, so for this call it
            // precedes onSuccess or onError.
            listener.onStart(resource.getRoomId());
            DownloadLog.LOG.e("downloadM3u8Info", "开始新线程下载m3u8文件： " + resource.videoUrl);
            new M3u8DownloadThread(resource).start();
        }
    }
}
