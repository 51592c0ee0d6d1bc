package dispatch;

import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.download4.DownloadListener;
import app.speed.SpeedChecker;
import download.task.DownloadTaskInfo;

/**
 * Hands the download service's events on to every registered listener, counts the bytes that
 * arrive, and reports the speed its {@link SpeedChecker} measures from them while downloads run.
 */
public class SpeedSource implements DownloadListener {
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong totalBytes = new AtomicLong();
    private SpeedChecker speedChecker;

    public SpeedSource(DownloadListener listener) {
        addListener(listener);
    }

    /** Adds a listener once; adding it again changes nothing. */
    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** All bytes counted so far. */
    public long totalBytes() {
        return totalBytes.get();
    }

    void addBytes(long bytes) {
        if (bytes > 0) {
            totalBytes.addAndGet(bytes);
        }
    }

    /** Reports the measured speed in bytes per second; -1 means too fast to be real. */
    public void setCurrentSpeed(long bytesPerSecond) {
        String text = bytesPerSecond < 0 ? "" : formatSpeed(bytesPerSecond);
        for (DownloadListener l : listeners) {
            l.onDownSpeed(bytesPerSecond, text);
        }
    }

    synchronized void startSpeedCheck() {
        if (speedChecker == null) {
            speedChecker = new SpeedChecker(this);
            speedChecker.start();
        }
    }

    synchronized void stopSpeedCheck() {
        if (speedChecker != null) {
            speedChecker.stop();
            speedChecker = null;
        }
    }

    /** Stops measuring the speed; the listeners stay until release. */
    public void stop() {
        stopSpeedCheck();
    }

    public void release() {
        stopSpeedCheck();
        listeners.clear();
    }

    static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        if (bytesPerSecond >= 1024) {
            return String.format(java.util.Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return bytesPerSecond + "B/s";
    }

    static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    @Override
    public void onCdnSwitch(String oldHost, String newHost) {
        for (DownloadListener l : listeners) {
            l.onCdnSwitch(hostOf(oldHost), hostOf(newHost));
        }
    }

    @Override
    public void onComplete(Boolean black) {
        stopSpeedCheck();
        for (DownloadListener l : listeners) {
            l.onComplete(black);
        }
    }

    @Override
    public void onDownCancel(DownloadTaskInfo downloadInfo) {
        for (DownloadListener l : listeners) {
            l.onDownCancel(downloadInfo);
        }
    }

    @Override
    public void onDownComplete() {
        for (DownloadListener l : listeners) {
            l.onDownComplete();
        }
    }

    @Override
    public void onDownError(DownloadTaskInfo downloadInfo, Exception e) {
        for (DownloadListener l : listeners) {
            l.onDownError(downloadInfo, e);
        }
    }

    @Override
    public void onDownProgress(DownloadTaskInfo downloadInfo, int progress) {
        for (DownloadListener l : listeners) {
            l.onDownProgress(downloadInfo, progress);
        }
    }

    @Override
    public void onDownSpeed(long currentSpeed, String speed) {
        for (DownloadListener l : listeners) {
            l.onDownSpeed(currentSpeed, speed);
        }
    }

    @Override
    public void onDownStart(DownloadTaskInfo downloadInfo) {
        startSpeedCheck();
        for (DownloadListener l : listeners) {
            l.onDownStart(downloadInfo);
        }
    }

    @Override
    public void onDownSuccess(DownloadTaskInfo downloadInfo) {
        for (DownloadListener l : listeners) {
            l.onDownSuccess(downloadInfo);
        }
    }

    @Override
    public void onReceiveDownloadStatistics(Map<String, String> statisticData) {
        for (DownloadListener l : listeners) {
            l.onReceiveDownloadStatistics(statisticData);
        }
    }

    @Override
    public void onTaskStop() {
        stopSpeedCheck();
        for (DownloadListener l : listeners) {
            l.onTaskStop();
        }
    }

    @Override
    public void unZipFail(DownloadTaskInfo downloadInfo, Exception e) {
        for (DownloadListener l : listeners) {
            l.unZipFail(downloadInfo, e);
        }
    }

    @Override
    public void unZipStart(DownloadTaskInfo downloadInfo) {
        for (DownloadListener l : listeners) {
            l.unZipStart(downloadInfo);
        }
    }

    @Override
    public void unZipSuccess(DownloadTaskInfo downloadInfo) {
        for (DownloadListener l : listeners) {
            l.unZipSuccess(downloadInfo);
        }
    }
}
