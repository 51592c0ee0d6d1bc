/*
 * Drives downloads through a task queue and a TaskStrategy dispatcher, both created lazily, and a
 * shared thread pool. start() and resume() set up the queue and dispatcher, start the pool and
 * submit the queue; addTasks() fills the queue and submits it when a thread is idle. pause() only
 * halts work. stopService() tears everything down, resets the global config and registry, stops
 * the Android service and sets stopped, so adds, prioritizations and listener registrations are
 * refused until start() or resume().
 */
package app.download4;

import android.util.Log;

import androidx.annotation.NonNull;

import download.task.DownloadTaskInfo;
import download.task.DownloadManager;
import download.task.TaskStrategy;

import cleanup.DownloadCleaner;

import dispatch.SpeedSource;
import dispatch.TaskRegistry;

import app.download.thread.DownloadThreadPoolManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.service.DownLoadService;

import config.DownloadConfig;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadServiceController implements DownloadController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared logger tag for download logs; every message in this class is logged at error level.
     */
    public static final Logger LOG = new Logger("ERLog_down_log", true);
    private TaskStrategy dispatcher;
    /**
     * Wraps the registered DownloadListeners; it is created by the first registerListener() call
     * and registered with TaskRegistry.
     */
    private SpeedSource listener;
    /**
     * Set only by start() and cleared by release(); isLive() and getTasks() depend on it, and
     * resume() leaves it unchanged.
     */
    private volatile boolean running = false;
    /**
     * Set by release() and cleared by start() and resume(); while it is true, addTasks,
     * canPrioritize and registerListener return early.
     */
    private volatile boolean stopped = false;
    /**
     * This is download.task.DownloadManager, the task queue, not the app.download4 facade of the
     * same simple name.
     */
    private DownloadManager taskQueue;

    /**
     * Creates the queue before the dispatcher because TaskStrategy is built around it; the
     * strategy is registered with TaskRegistry only when first created, so repeated calls register
     * nothing more.
     */
    private void ensureInitialized() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.taskQueue == null) {
            this.taskQueue = new DownloadManager();
        }
        if (this.dispatcher == null) {
            TaskStrategy taskStrategy = new TaskStrategy(this.taskQueue, this);
            this.dispatcher = taskStrategy;
            TaskRegistry.getInstance().registerStrategy(taskStrategy);
        }
    }

    private void stopInternal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One try wraps all three steps, so an exception while pausing or cleaning skips the
        // thread pool release and is only logged.
        try {
            DownloadManager queue = this.taskQueue;
            if (queue != null) {
                queue.pauseAll();
            }
            DownloadCleaner.clean();
            DownloadThreadPoolManager.releaseService();
        } catch (Exception e) {
            Logger logger = LOG;
            logger.e("downService", "stop error " + Log.getStackTraceString(e));
        }
    }

    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order matters: work is halted first, then the config, registry, listener, dispatcher and
        // queue are released and nulled, then the service is stopped. An exception part way
        // through leaves stopped and running unchanged, because the flags are set last inside the
        // try.
        try {
            stopInternal();
            DownloadConfig.getInstance().reset();
            TaskRegistry.getInstance().clear();
            SpeedSource speedSource = this.listener;
            if (speedSource != null) {
                speedSource.stop();
                this.listener.release();
                this.listener = null;
            }
            TaskStrategy taskStrategy = this.dispatcher;
            if (taskStrategy != null) {
                taskStrategy.release();
                this.dispatcher = null;
            }
            DownloadManager queue = this.taskQueue;
            if (queue != null) {
                queue.release();
                this.taskQueue = null;
            }
            DownLoadService.stopService2();
            this.stopped = true;
            this.running = false;
        } catch (Exception e) {
            Logger logger = LOG;
            logger.e("downService", "release error " + Log.getStackTraceString(e));
        }
    }

    @Override // app.download4.DownloadController
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOG.e("downService", "暂停服务 ");
        // Unlike stopService, pause keeps the queue, dispatcher, listener and flags, so resume()
        // can submit the same queue again.
        stopInternal();
    }

    @Override // app.download4.DownloadController
    public void setSpeedLimit(long speed) {
        // With no queue, which exists only after addTasks, canPrioritize, start or resume, the
        // limit is dropped instead of stored; otherwise it is passed to setTotalSize.
        if (!PatchProxy.proxy(new Object[]{new Long(speed)}, this, changeQuickRedirect, false, 24794, new Class[]{Long.TYPE}, Void.TYPE).isSupported && this.taskQueue != null) {
            this.taskQueue.setTotalSize(speed);
        }
    }

    @Override // app.download4.DownloadController
    public DownloadConfig getListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24786, new Class[0], DownloadConfig.class);
        if (proxy.isSupported) {
            return (DownloadConfig) proxy.result;
        }
        return DownloadConfig.getInstance();
    }

    @Override // app.download4.DownloadController
    public void addTasks(@NonNull List<DownloadTaskInfo> downloadInfoList) {
        if (!PatchProxy.proxy(new Object[]{downloadInfoList}, this, changeQuickRedirect, false, 24795, new Class[]{List.class}, Void.TYPE).isSupported) {
            if (this.stopped) {
                LOG.e("downService", "服务已经结束，不再接受新的任务");
                return;
            }
            LOG.e("downService", "添加任务 size [ " + downloadInfoList.size() + " ] taskInfo [ " + downloadInfoList + " ]");
            // Makes sure the queue exists even when tasks arrive before start().
            ensureInitialized();
            this.taskQueue.addInfos(downloadInfoList);
            // With no idle thread the tasks just wait in the queue, and this method does not
            // submit it.
            if (DownloadThreadPoolManager.hasIdleThread()) {
                LOG.e("downService", "添加任务 ,有空闲线程，直接添加");
                DownloadThreadPoolManager.submitTask(this.taskQueue);
            }
        }
    }

    @Override // app.download4.DownloadController
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger logger = LOG;
        logger.e("downService", "恢复服务 ");
        // Clears stopped so adds are accepted again but does not set running, so after
        // stopService() a resume alone leaves isLive() false and getTasks() empty.
        this.stopped = false;
        ensureInitialized();
        DownloadThreadPoolManager.initThreadPool();
        logger.e("downService", "\n------------------ 恢复服务，线程数量 [ " + DownloadConfig.getInstance().getThreadCount() + " ] 空闲线程 [ " + DownloadThreadPoolManager.getIdleCount() + " ] ------------------ ");
        DownloadThreadPoolManager.submitTask(this.taskQueue);
    }

    @Override // app.download4.DownloadController
    public boolean isLive() {
        return this.running;
    }

    @Override // app.download4.DownloadController
    public boolean canPrioritize(String prioritizeTaskId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{prioritizeTaskId}, this, changeQuickRedirect, false, 24792, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.stopped) {
            LOG.e("downService", "服务已经结束，不再支持优先下载");
            return false;
        }
        ensureInitialized();
        // ensureInitialized() above makes sure dispatcher is not null here; the result comes from
        // the strategy's prioritizeTask.
        return this.dispatcher.prioritizeTask(prioritizeTaskId);
    }

    @Override // app.download4.DownloadController
    public List<DownloadTaskInfo> getTasks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24796, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Checks running before the queue, so a queue filled by addTasks before start() is still
        // reported as empty.
        if (!this.running) {
            LOG.e("downService", "服务已经结束，getTask is null");
            return new ArrayList();
        }
        DownloadManager queue = this.taskQueue;
        if (queue == null) {
            LOG.e("downService", "服务未初始化，getTask is null");
            return new ArrayList();
        }
        return queue.getTaskInfos();
    }

    @Override // app.download4.DownloadController
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger logger = LOG;
        logger.e("downService", "开启服务 ");
        // Sets both flags before initialization, so isLive() is true even if the pool setup below
        // then throws.
        this.stopped = false;
        this.running = true;
        ensureInitialized();
        DownloadThreadPoolManager.initThreadPool();
        logger.e("downService", "\n------------------ 开启服务，线程数量 [ " + DownloadConfig.getInstance().getThreadCount() + " ] 空闲线程 [ " + DownloadThreadPoolManager.getIdleCount() + " ] ------------------ ");
        DownloadThreadPoolManager.submitTask(this.taskQueue);
    }

    @Override // app.download4.DownloadController
    public void stopService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOG.e("downService", "彻底停止服务 ");
        release();
    }

    @Override // app.download4.DownloadController
    public void registerListener(DownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 24791, new Class[]{DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.stopped) {
            LOG.e("downService", "服务已经结束，不再接受注册监听");
            return;
        }
        // The first listener is passed to the new SpeedSource and also to addListener; later
        // listeners go through addListener only.
        if (this.listener == null) {
            this.listener = new SpeedSource(downloadListener);
            TaskRegistry.getInstance().registerListener(this.listener);
        }
        this.listener.addListener(downloadListener);
    }
}
