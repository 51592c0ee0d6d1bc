/*
 * Runs the download screen inside a host container. Each show method picks a ViewState, switchView
 * builds or reuses the matching DownloadView, and attachCurrentView then places that view alone in
 * the container. Stage and speed events go out through a DownloadNotifier, progress goes straight
 * to the current view, and LoadCallback hands control back to the caller. The show methods detach
 * and release the old view before replacing it. release tears down the view, container, notifier
 * and TrafficRemindView's remind flag, after which attaching and listener calls are skipped; every
 * method first lets a Robust PatchProxy hot patch take over.
 */
package live.download;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.live.download.CleanSuccessView;
import app.live.download.CleaningView;
import app.live.download.DownloadErrorView;
import app.live.download.LiveDownloadView;
import app.live.download.PlaybackErrorView;
import app.live.download.TrafficRemindView;
import app.live.download.UnzipErrorView;
import lessoninfo.PageModel;
import live.download.DownloadNotifier.DownloadListener;
import live.download.DownloadNotifier.DownloadStage;
import logging.Logger2;

public class DownloadViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 log = new Logger2("DownloadLog", true);
    private LiveBaseActivity activity;
    private ViewGroup container;
    private PageModel downloadContext;
    private String downloadPath;
    /**
     * The view switchView last built; null until a view is first needed.
     */
    private DownloadView currentView;
    /**
     * Caller hooks: pauseDownload calls startLoad and startRequest calls loadData; release sets
     * this to null.
     */
    private LoadCallback viewState;
    /**
     * Created in the constructor and nulled by release, which is why each listener and event
     * method checks it for null.
     */
    private DownloadNotifier notifier;

    public interface LoadCallback {
        void loadData();

        void startLoad();
    }

    public DownloadViewManager(PageModel downloadContext, @NonNull ViewGroup container, @NonNull LoadCallback loadCallback) {
        // The activity comes from the page model and is handed to every view that switchView or
        // attachCurrentView builds.
        this.activity = downloadContext.activity;
        this.downloadContext = downloadContext;
        this.container = container;
        this.viewState = loadCallback;
        this.notifier = new DownloadNotifier();

    }

    /**
     * Only logs and calls the caller's startLoad; its one caller is showLoading(true).
     */
    private void pauseDownload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21444, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", "暂停下载...");
            if (this.viewState != null) {
                this.viewState.startLoad();
            }
        }
    }

    public void setProgress(int progress) {
        // Progress goes to the current view unchanged, with no range check; nothing happens before
        // a view exists.
        if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 21446, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.currentView != null) {
            this.currentView.setProgress(progress);
        }
    }

    public void addDownloadListener(DownloadListener downloadListener) {
        // Ignored after release, because the notifier is gone by then.
        if (!PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 21438, new Class[]{DownloadListener.class}, Void.TYPE).isSupported && this.notifier != null) {
            this.notifier.addListener(downloadListener);
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21457, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", "释放资源...");
            detachView(this.currentView);
            if (this.container != null) {
                this.container.removeAllViews();
                this.container = null;
            }
            if (this.notifier != null) {
                this.notifier.clearListeners();
                this.notifier = null;
            }
            // Resets TrafficRemindView's class-wide remind flag, which isTrafficAllowed reads, so
            // the next manager starts from false.
            TrafficRemindView.setRemindShown(false);
            this.activity = null;
            this.viewState = null;
        }
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public void startRequest() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21445, new Class[0], Void.TYPE).isSupported) {
            // Order: the loading view is attached without pausing, listeners then see REQUEST, the
            // view is set to 100, and only then does the caller's loadData run.
            showLoading(false);
            setDownloadStage(DownloadStage.REQUEST);
            setProgress(100);
            if (this.viewState != null) {
                this.viewState.loadData();
            }
        }
    }

    public void showTrafficRemindView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21452, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", " 显示4g下载view... ");
            // Like the other show methods, the view is built by switchView before
            // attachCurrentView places it in the container.
            switchView(ViewState.TRAFFIC_REMAIND, true);
            attachCurrentView();
        }
    }

    public boolean isTrafficAllowed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21447, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns TrafficRemindView's class-wide flag as is; it reads false after release until
        // something sets it again.
        return TrafficRemindView.getRemindShown();
    }

    public void showCleaning() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21454, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", "显示清理中view...");
            switchView(ViewState.CLEANING, true);
            attachCurrentView();
        }
    }

    public void removeDownloadListener(DownloadListener downloadListener) {
        if (!PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 21439, new Class[]{DownloadListener.class}, Void.TYPE).isSupported && this.notifier != null) {
            this.notifier.removeListener(downloadListener);
        }
    }

    public void showLoading(boolean isPausedDownload) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPausedDownload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 21448, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            log.e("LiveDownManger", "显示下载view...");
            switchView(ViewState.LOADING, true);
            attachCurrentView();
            // Passing true also runs pauseDownload, which calls startLoad after the loading view
            // is on screen.
            if (isPausedDownload) {
                pauseDownload();
            }
        }
    }

    // Returns the view for the given state, replacing the current one when the state differs.
    public DownloadView switchView(ViewState viewState, boolean isDetachPrevious) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewState, new Byte(isDetachPrevious ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 21456, new Class[]{ViewState.class, Boolean.TYPE}, DownloadView.class);
        if (result.isSupported) {
            return (DownloadView) result.result;
        }
        // A null state keeps and returns the current view, which may itself be null.
        if (viewState == null) {
            return this.currentView;
        }
        if (this.currentView != null) {
            // Same state as the current view: nothing is rebuilt, so calling showLoading twice
            // keeps the one LiveDownloadView.
            if (viewState == this.currentView.getDownType()) {
                return this.currentView;
            }
            // With false, the old view is left where it is and only the field moves to the new
            // one; every show method in this class passes true.
            if (isDetachPrevious) {
                detachView(this.currentView);
            }
        }
        // Each state maps to one view class, built with the activity and this manager. Example:
        // with LOADING current, showDownError calls switchView(DOWN_ERROR, true), which detaches
        // and releases the LiveDownloadView and builds a DownloadErrorView that is not in the
        // container until attachCurrentView runs.
        switch (viewState) {
            case DOWN_ERROR:
                this.currentView = new DownloadErrorView(this.activity, this);
                break;
            case UNZIP_ERROR:
                this.currentView = new UnzipErrorView(this.activity, this);
                break;
            case REQUEST_ERROR:
                this.currentView = new PlaybackErrorView(this.activity, this);
                break;
            case LOADING:
                this.currentView = new LiveDownloadView(this.activity, this);
                break;
            case CLEANING:
                this.currentView = new CleaningView(this.activity, this);
                break;
            case CLEAN_SUCCESS:
                this.currentView = new CleanSuccessView(this.activity, this);
                break;
            case TRAFFIC_REMAIND:
                this.currentView = new TrafficRemindView(this.activity, this);
                break;
        }
        return this.currentView;
    }

    public void showDownError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21449, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", "显示下载失败view...");
            switchView(ViewState.DOWN_ERROR, true);
            attachCurrentView();
        }
    }

    public void showCleanSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21455, new Class[0], Void.TYPE).isSupported) {
            log.e("LiveDownManger", "显示清理成功view...");
            switchView(ViewState.CLEAN_SUCCESS, true);
            attachCurrentView();
        }
    }

    /**
     * Forwards the first argument as the speed and the second as the unit to every listener.
     */
    public void onSpeedChange(long bytesRead, String speed) {
        if (!PatchProxy.proxy(new Object[]{new Long(bytesRead), speed}, this, changeQuickRedirect, false, 21441, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported && this.notifier != null) {
            this.notifier.notifySpeedChanged(bytesRead, speed);
        }
    }

    public void attachCurrentView() {
        // Skipped once release has nulled the container.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21442, new Class[0], Void.TYPE).isSupported && this.container != null) {
            // Falls back to a loading view when no view has been switched in yet.
            if (this.currentView == null) {
                this.currentView = new LiveDownloadView(this.activity, this);
            }
            View view = this.currentView.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                // Emptying the container first keeps a single download view showing.
                this.container.removeAllViews();
                this.container.addView(view);
            }
        }
    }

    public void detachView(DownloadView downloadView) {
        if (!PatchProxy.proxy(new Object[]{downloadView}, this, changeQuickRedirect, false, 21443, new Class[]{DownloadView.class}, Void.TYPE).isSupported && downloadView != null) {
            View view = downloadView.getView();
            if (view != null) {
                // Removes the view from whatever parent holds it, which need not be the container;
                // release below runs even when getView returned null.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            downloadView.release();
        }
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadStage(DownloadStage downloadStage) {
        if (!PatchProxy.proxy(new Object[]{downloadStage}, this, changeQuickRedirect, false, 21440, new Class[]{DownloadStage.class}, Void.TYPE).isSupported && this.notifier != null) {
            // The only caller in this class is startRequest, which sends REQUEST; other stages
            // must come from outside.
            this.notifier.setStage(downloadStage);
        }
    }
}
