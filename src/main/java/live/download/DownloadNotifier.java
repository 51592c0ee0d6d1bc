/*
 * Delivers download stage and speed events to registered listeners, synchronously and in the order
 * the listeners were added. A holder registers listeners, then calls setStage or
 * notifySpeedChanged, and each call loops over the shared list. Each method first asks the Robust
 * PatchProxy whether a hot patch replaces it, and skips its own body when the result isSupported.
 * clearListeners sets the list to null, so any event sent after that is dropped.
 */
package live.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class DownloadNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last stage passed to setStage; null until the first call.
     */
    private DownloadStage currentStage;
    /**
     * Listeners in registration order, duplicates allowed; set to null by clearListeners, which
     * turns both notify methods into no-ops.
     */
    private ArrayList<DownloadListener> listeners;

    public enum DownloadStage {
        DOWNLOAD,
        UNZIP,
        REQUEST;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface DownloadListener {
        void onStageChanged(DownloadStage downloadStage);

        void speedChange(long speed, String unit);
    }

    public DownloadNotifier() {
        this.listeners = new ArrayList<>();
    }

    public void addListener(DownloadListener downloadListener) {
        // A null listener is ignored, and the same listener added twice receives every event
        // twice.
        if (!PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 21431, new Class[]{DownloadListener.class}, Void.TYPE).isSupported && downloadListener != null) {
            this.listeners.add(downloadListener);
        }
    }

    public void setStage(DownloadStage downloadStage) {
        if (!PatchProxy.proxy(new Object[]{downloadStage}, this, changeQuickRedirect, false, 21429, new Class[]{DownloadStage.class}, Void.TYPE).isSupported) {
            this.currentStage = downloadStage;
            if (this.listeners != null && !this.listeners.isEmpty()) {
                ArrayList<DownloadListener> list = this.listeners;
                int size = list.size();
                // The size is read once before the loop, so a listener added from inside a
                // callback is not called until the next event.
                for (int i = 0; i < size; i++) {
                    list.get(i).onStageChanged(downloadStage);
                }
            }
        }
    }

    public void notifySpeedChanged(long speed, String unit) {
        if (!PatchProxy.proxy(new Object[]{new Long(speed), unit}, this, changeQuickRedirect, false, 21430, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported && this.listeners != null && !this.listeners.isEmpty()) {
            ArrayList<DownloadListener> list = this.listeners;
            int size = list.size();
            // Speed and unit are passed through untouched, with no conversion or check.
            for (int i = 0; i < size; i++) {
                list.get(i).speedChange(speed, unit);
            }
        }
    }

    public void removeListener(DownloadListener downloadListener) {
        if (!PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 21432, new Class[]{DownloadListener.class}, Void.TYPE).isSupported && downloadListener != null) {
            // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
            // needs two calls to stop receiving events.
            this.listeners.remove(downloadListener);
        }
    }

    public void clearListeners() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21433, new Class[0], Void.TYPE).isSupported && this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }
    }
}
