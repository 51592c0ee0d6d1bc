/*
 * Process-wide facade over a DownloadController. Each public method first offers the call to
 * Robust's PatchProxy and returns early if a patch handles it. Otherwise the call goes to the
 * controller from getController(), which creates a new DownloadServiceController whenever stop()
 * has cleared the field. isLive() and stop() read the field directly, so they never create a
 * controller.
 */
package app.download4;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.service.DownLoadService;

import config.DownloadConfig;
import download.task.DownloadTaskInfo;

import java.util.List;

public class DownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created along with the manager; stop() sets it to null and getController() rebuilds it
     * lazily.
     */
    private DownloadController controller = new DownloadServiceController();

    /**
     * Holder idiom: the JVM initializes this class, and with it the single instance, on the first
     * getInstance() call, and class-initialization locking makes that creation thread-safe.
     */
    public static class InstanceHolder {
        static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setSpeedLimit(long speed) {
        // A supported PatchProxy result means a patch ran instead, so the body is skipped; the
        // non-void methods below return that result cast to their own type.
        if (PatchProxy.proxy(new Object[]{new Long(speed)}, this, changeQuickRedirect, false, 24800, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getController().setSpeedLimit(speed);
    }

    public void addTasks(@NonNull List<DownloadTaskInfo> downloadInfoList) {
        if (PatchProxy.proxy(new Object[]{downloadInfoList}, this, changeQuickRedirect, false, 24808, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        getController().addTasks(downloadInfoList);
    }

    public boolean isLive() {
        boolean live = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24810, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reads the field instead of calling getController(), so after stop() this returns false
        // without creating a new controller.
        DownloadController downloadController = this.controller;
        if (downloadController != null) {
            live = downloadController.isLive();
        }
        return live;
    }

    public boolean canPrioritize(String taskId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{taskId}, this, changeQuickRedirect, false, 24802, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getController().canPrioritize(taskId);
    }

    public List<DownloadTaskInfo> getTasks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24809, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return getController().getTasks();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadController downloadController = this.controller;
        if (downloadController != null) {
            downloadController.stopService();
        }
        // Dropping the reference means the next forwarding call gets a fresh
        // DownloadServiceController instead of the released one.
        this.controller = null;
    }

    public DownloadController getController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24799, new Class[0], DownloadController.class);
        if (proxy.isSupported) {
            return (DownloadController) proxy.result;
        }
        // The field is null only after stop(); the replacement starts with no queue, dispatcher or
        // listener until its own methods create them.
        if (this.controller == null) {
            this.controller = new DownloadServiceController();
        }
        return this.controller;
    }

    private DownloadManager() {
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getController().resume();
    }

    public DownloadConfig getListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24801, new Class[0], DownloadConfig.class);
        if (proxy.isSupported) {
            return (DownloadConfig) proxy.result;
        }
        return getController().getListener();
    }

    public void setServiceEnabled(boolean enable) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24803, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true starts the Android service through DownLoadService.startService2(); false calls the
        // controller's start(), which marks it running and submits its queue to the thread pool.
        if (enable) {
            DownLoadService.startService2();
        } else {
            getController().start();
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getController().pause();
    }

    public void registerListener(DownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 24806, new Class[]{DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        getController().registerListener(downloadListener);
    }
}
