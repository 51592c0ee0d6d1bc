/*
 * Downloads split resource packages inside the classroom for one course and lesson, and shows
 * loading or failure views on a parent ViewGroup while a specific resource is pending. startDown
 * takes the cached DownloadInfoList, adds source type 1001 and 1002 entries from PreloadingCache
 * when isCanLoadTxPeople passes, and hands the list to TalmeLiaDispatcher; its completion sets
 * downloadComplete. startDownByTid saves the tid, LcsModel, signal type and callback in fields,
 * shows the loading view and requests only that tid; after that tid unzips, the saved model goes
 * to the callback, and when the request completes startDown resumes the full download. The error
 * view's reload button replays the saved fields.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.dradenor.yike.mvp.container.util.RuntimeStatUtils;
import com.dradenor.yike.mvp.dashvaderdownload.TalmeLiaDispatcher;
import com.dradenor.yike.mvp.event.RecordEvent;
import com.dradenor.yike.mvp.people.TxPeopleConstant;
import com.dradenor.yike.mvp.plugin.ppt.callback.ILoadSuccessCallback;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.model.DownloadInfoCache;
import com.dradenor.yike.mvp.evvelia.core.download.model.DownloadInfoList;
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.SpaceCheckStrategy;
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.StorageSpaceChecker;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;

import config.AppContext;
import app.download4.DownloadListenerAdapter;
import download.task.DownloadTaskInfo;
import lcs.model.LcsModel;
import logging.DebugLogger;

import controller.ComponentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixSplitResLoadComponentServiceImpl extends AbsComponentService implements IMixSplitResLoadComponentService {
    /**
     * Error kinds passed to showError: 2 selects the storage text, and its reload cleans files
     * first. Any other value selects the network text, and its reload retries directly.
     */
    private static final int NETERROR = 1;
    private static final int STORAGEERROR = 2;
    private static final String Tag = "MixSplitResLoad";
    /**
     * Set only by startDown's completion listener; once true, startDown returns at once and
     * onResume stops scheduling it.
     */
    private boolean downloadComplete;
    /**
     * Each flag is true only while its view is attached to parentView, so the dismiss methods
     * return early instead of removing a view twice.
     */
    private boolean showError;
    private boolean showLoading;
    private View loadErrorView;
    private View loadingView;
    private ImageView loadingIcon;
    private long courseId;
    private long lessonId;
    private ViewGroup parentView;
    private boolean startDownByTidStart = false;
    /**
     * The last request saved by startDownByTid, replayed by the error view's reload button and
     * forwarded by continueDispatchSignal.
     */
    private int lastSignalType;
    private LcsModel lastModel;
    private long tid;
    private ILoadSuccessCallback loadSuccessCallback;

    /**
     * Keeps the container that every loading and error view is added to, plus the course and
     * lesson ids used as keys for the caches and the dispatcher.
     */
    public MixSplitResLoadComponentServiceImpl(ComponentProvider provider, @NonNull ViewGroup parentView
            , long courseIds, long lessonIds) {
        super(provider);
        this.parentView = parentView;
        prepareHandler();
        courseId = courseIds;
        lessonId = lessonIds;
    }

    /**
     * A null task counts as enough space, which sends a caller to the network-error path rather
     * than the storage one.
     */
    private boolean checkStorageEnough(DownloadTaskInfo taskInfo) {
        if (taskInfo == null) {
            return true;
        }
        else {
            return StorageSpaceChecker.spaceSubDownLoadIsEnough(taskInfo.getMaxRetry() / (1024));
        }
    }

    /**
     * Reruns startDownByTid with the same tid, model and signal type only once
     * SpaceCheckStrategy.cleanFileTask calls back. It passes the current loadSuccessCallback
     * field, which dismissAllView or a finished request may already have set to null.
     */
    private void cleanAndReload(final long tid, final LcsModel lastModel, final int lastSignalType) {
        SpaceCheckStrategy.cleanFileTask(new ResultCallback<Object>() {
            @Override
            public void callback(Object o) {
                startDownByTid(tid, lastModel, lastSignalType, loadSuccessCallback);
            }
        }, courseId, true);
    }

    /**
     * Hands the saved model to the callback. It does nothing when no model was saved or the
     * callback was cleared, so a question that has already ended gets no late dispatch.
     */
    private void continueDispatchSignal() {
        if (lastModel == null) {
            return;
        }
        DebugLogger.log("MixSplitResLoadcontinueDispatchSignal");
        if (loadSuccessCallback != null) {
            loadSuccessCallback.onLoadSuccess(lastModel);
        }
    }

    /**
     * Copies one source item into a DownloadInfo. The URL falls back through getValidUrl, the
     * version is the numeric app version as text, and fileId comes from the owning courseware
     * item, so every source of one item shares a fileId.
     */
    private DownloadInfo getDownloadInfo(SourceListItem item, TeachingPreloading.CourseWareItem item2) {
        DownloadInfo model = new DownloadInfo();
        model.url = getValidUrl(item.url, item.cdnUrlList);
        model.version = item.h5AppVersion + "";
        model.fileType = item.sourceType;
        model.appType = item.appType;
        model.md5 = item.digest;
        model.cdnUrlList = item.cdnUrlList;
        model.fileId = generateFileId(item2);
        model.tid = item.tid;
        model.resourceSize = item.resourceSize;
        return model;
    }

    /**
     * Example: url "" with a CDN list [a, b] returns a's url. A null or empty url with a null or
     * empty list is returned unchanged.
     */
    public static String getValidUrl(String url, List<SourceListItem.CdnUrl> urls) {
        return TextUtils.isEmpty(url) && null != urls && urls.size() > 0 ? urls.get(0).url : url;
    }

    /**
     * Three checks in order, any of which vetoes the download: SDK config present, download config
     * accepted by checkCanDownload, and the client switch from PlayerConfigUtil not stopping this
     * app id.
     */
    private boolean isCanLoadTxPeople() {
        TxPeopleConstant.Companion companion = TxPeopleConstant.Companion;
        if (null == companion.getSDKConfig()) {
            DebugLogger.log("MixSplitResLoad课中下载没有这个APP的配置信息");
            return false;
        }
        if (!companion.checkCanDownload(companion.getDownloadConfig())) {
            DebugLogger.log("MixSplitResLoad设备列表或存储空间不符合");
            return false;
        }
        // PlayerConfigUtil.setValue runs first when isUpdatePlayerConfig is still null, so
        // hasStopTxPeople is never read before that setup.
        if (PlayerConfigUtil.isUpdatePlayerConfig == null) {
            PlayerConfigUtil.setValue();
        }
        if (PlayerConfigUtil.hasStopTxPeople(AppInitializer.getAppId())) {
            DebugLogger.log("MixSplitResLoad客户端开关拦截数字人");
            return false;
        }
        return true;
    }

    @Override
    public boolean checkNeedDownInClass(long lessonId, long courseId, long schedulerId) {
        return TalmeLiaDispatcher.getInstance().checkNeedDownInClass(lessonId, courseId, schedulerId);
    }

    /**
     * A null parentView means onDestroy already ran. Otherwise both views are removed and the
     * callback is dropped, so a download that finishes later dispatches nothing.
     */
    @Override
    public void dismissAllView() {
        if (null == parentView) {
            return;
        }
        dismissLoading();
        dismissErrorView();
        DebugLogger.log("MixSplitResLoad题目已经结束，下载完成不再回调");
        loadSuccessCallback = null;
    }

    @Override
    public void dismissErrorView() {
        if (!showError) {
            return;
        }
        parentView.removeView(loadErrorView);
        loadErrorView = null;
        showError = false;
    }

    /**
     * The rotation is cleared before the view is detached, and loadingView is nulled so the next
     * showLoading inflates a fresh one.
     */
    @Override
    public void dismissLoading() {
        if (!showLoading) {
            return;
        }
        if (null != loadingIcon) {
            loadingIcon.clearAnimation();
        }
        parentView.removeView(loadingView);
        loadingView = null;
        showLoading = false;
    }

    /**
     * Joins the live room ids in list order, each prefixed by an underscore. For example, [7, 9]
     * gives "_7_9", while a null or empty list gives "empty_file". The same ids in a different
     * order give a different id.
     */
    public String generateFileId(TeachingPreloading.CourseWareItem model) {
        if (model.liveRoomIdList == null || model.liveRoomIdList.size() == 0) {
            return "empty_file";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (long id : model.liveRoomIdList) {
            stringBuilder.append("_").append(id);
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean getDownloadComplete() {
        return downloadComplete;
    }

    /**
     * Drops the view, icon and callback references. After this, dismissAllView returns early
     * because parentView is null.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        parentView = null;
        loadingView = null;
        loadErrorView = null;
        loadingIcon = null;
        startDownByTidStart = false;
        loadSuccessCallback = null;
    }

    /**
     * Posted on every resume until downloadComplete is set, so repeated resumes can queue several
     * calls. startDown's checks on downloadComplete and isLive make the extra ones return early.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        DebugLogger.log("MixSplitResLoad教室内分包下载开始");
        if (!downloadComplete) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDown();
                }
            }, 5000);
        }
    }

    /**
     * Removes any loading view and any earlier error view first, so at most one error view is
     * attached. The type chooses both the message and what the reload button does.
     */
    @Override
    public void showError(final int type) {
        DebugLogger.log("MixSplitResLoad showError type = " + type + " 显示下载失败提示的View");
        dismissLoading();
        dismissErrorView();
        loadErrorView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.livecommon_layout_loadfailure, null);
        TextView errorText = (TextView) loadErrorView.findViewById(R.id.error_content);
        if (type == STORAGEERROR) {
            errorText.setText(R.string.livecommon_download_error_text);
        }
        else {
            errorText.setText(R.string.livecommon_download_problem_text);
        }
        TextView reloadButton = (TextView) loadErrorView.findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.log("MixSplitResLoad showError 点击事件 type = " + type);
                // The view is only hidden here; it stays attached and showError stays true until a
                // dismiss call or the next showError removes it.
                loadErrorView.setVisibility(View.GONE);
                if (type == NETERROR) {
                    startDownByTid(tid, lastModel, lastSignalType, loadSuccessCallback);
                }
                else {
                    cleanAndReload(tid, lastModel, lastSignalType);
                }
            }
        });
        final ViewGroup errorLayout = (ViewGroup) loadErrorView.findViewById(R.id.h5_error_layout);
        final ImageView errorViewOpen = (ImageView) loadErrorView.findViewById(R.id.h5_error_open);
        final ImageView errorViewClose = (ImageView) loadErrorView.findViewById(R.id.h5_error_close);
        // The open and close icons toggle the detail layout, with the open icon visible only while
        // the layout is hidden.
        errorViewOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.VISIBLE);
                errorViewOpen.setVisibility(View.GONE);
            }
        });
        errorViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                errorViewOpen.setVisibility(View.VISIBLE);
            }
        });
        parentView.addView(loadErrorView);
        showError = true;
    }

    /**
     * Calls dismissLoading first, so calling this twice still leaves a single spinning view
     * attached.
     */
    @Override
    public void showLoading() {
        dismissLoading();
        loadingView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.livecommon_layout_loading_dialog, null);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.loading_view);
        Animation animation = AnimationUtils.loadAnimation(AppContext.getApplication(), R.anim.livecommon_anim_rotate_loading);
        loadingIcon.startAnimation(animation);
        parentView.addView(loadingView);
        showLoading = true;
    }

    /**
     * Returns early when everything is already downloaded or the dispatcher reports a task in
     * progress.
     */
    @Override
    public void startDown() {
        if (downloadComplete) {
            DebugLogger.log("MixSplitResLoadstartDown分包已经完成下载");
            return;
        }
        if (TalmeLiaDispatcher.getInstance().isLive()) {
            DebugLogger.log("MixSplitResLoadstartDown已有分包下载任务进行中");
            return;
        }
        DebugLogger.log("MixSplitResLoadstartDown");
        List<DownloadInfo> downloadInfoList;
        // The cached list is read before the model checks, so when isCanLoadTxPeople fails or
        // preloading data is missing, only the cached entries are downloaded.
        DownloadInfoList downloadInfoListModel = DownloadInfoCache.getInstance().getValueForce(courseId, lessonId);
        if (isCanLoadTxPeople()) {
            DebugLogger.log("MixSplitResLoad开始构建下载链接");
            TeachingPreloading teachingPreloading = PreloadingCache.getInstance().getValue(courseId, lessonId);
            if (null != teachingPreloading && null != teachingPreloading.courseWare) {
                downloadInfoList = new ArrayList<>();
                Map<Long, Integer> tiMap = new HashMap<>();
                DownloadInfo baseModel = null;
                DownloadInfo teacherModel = null;
                long totalResourceSize = 0;
                // Scans every source of every courseware item. baseModel and teacherModel end up
                // holding the last match of each type, while totalResourceSize adds the size of
                // every match.
                for (TeachingPreloading.CourseWareItem item : teachingPreloading.courseWare) {
                    List<SourceListItem> listItems = item.sourceList;
                    if (null != listItems) {
                        DebugLogger.log("MixSplitResLoad开始构建下载链接" + listItems.size());
                        for (SourceListItem item2 : listItems) {
                            // base model resource
                            if (item2.sourceType == 1001) {
                                baseModel = getDownloadInfo(item2, item);
                                downloadInfoList.add(baseModel);
                                tiMap.put(item2.tid, item2.sourceType);
                                totalResourceSize += item2.resourceSize;
                                DebugLogger.log("MixSplitResLoad获取到基础模型");
                            }
                            // teacher model resource
                            if (item2.sourceType == 1002) {
                                teacherModel = getDownloadInfo(item2, item);
                                downloadInfoList.add(teacherModel);
                                tiMap.put(item2.tid, item2.sourceType);
                                totalResourceSize += item2.resourceSize;
                                DebugLogger.log("MixSplitResLoad获取到老师模型");
                            }
                        }
                    }
                }
                if (baseModel != null || teacherModel != null) {
                    if (downloadInfoListModel == null) {
                        DebugLogger.log("MixSplitResLoad添加数据up");
                        // With no cached model, a new one is built from all matched entries, with
                        // tiMap mapping each tid to its source type.
                        downloadInfoListModel = new DownloadInfoList(downloadInfoList, tiMap, totalResourceSize);
                    }
                    else {
                        // Merging into the cached model replaces a null list or map first, then
                        // appends baseModel and teacherModel and adds the summed size.
                        DebugLogger.log("MixSplitResLoad添加数据down");
                        if (downloadInfoListModel.downloadInfoList == null) {
                            downloadInfoListModel.downloadInfoList = new ArrayList<>();
                        }
                        if (downloadInfoListModel.tidTypeMap == null) {
                            downloadInfoListModel.tidTypeMap = new HashMap<>();
                        }
                        if (baseModel != null) {
                            downloadInfoListModel.downloadInfoList.add(baseModel);
                            downloadInfoListModel.tidTypeMap.put(baseModel.tid, baseModel.fileType);
                        }
                        if (teacherModel != null) {
                            downloadInfoListModel.downloadInfoList.add(teacherModel);
                            downloadInfoListModel.tidTypeMap.put(teacherModel.tid, teacherModel.fileType);
                        }
                        downloadInfoListModel.totalResourceSize += totalResourceSize;
                    }
                }
            }
        }
        // Nothing is started when there is neither a cached list nor any matched entry.
        if (downloadInfoListModel != null && null != downloadInfoListModel.downloadInfoList) {
            DebugLogger.log("MixSplitResLoad列表不为空");
            TalmeLiaDispatcher.getInstance().loadDownSplitData(lessonId, courseId, downloadInfoListModel.downloadInfoList, true);
            TalmeLiaDispatcher.getInstance().addSliceListener(new DownloadListenerAdapter() {
                @Override
                public void onComplete(Boolean complete) {
                    super.onComplete(complete);
                    DebugLogger.log("MixSplitResLoad教室内分包下载完成");
                    DownloadInfoCache.getInstance().storeValue(courseId, lessonId, null);
                    downloadComplete = true;
                    TalmeLiaDispatcher.getInstance().stopService();
                }

                @Override
                public void onDownComplete() {
                    super.onDownComplete();
                }

                @Override
                public synchronized void onDownError(DownloadTaskInfo taskInfo, Exception e) {
                    super.onDownError(taskInfo, e);
                    if (taskInfo != null) {
                        RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_007(), courseId, lessonId, taskInfo.getStartTime());
                        DebugLogger.log("MixSplitResLoad教室内分包下载失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + e.toString());
                    }
                }

                @Override
                public void onDownSuccess(DownloadTaskInfo taskInfo) {
                    super.onDownSuccess(taskInfo);
                }

                @Override
                public synchronized void onDownStart(DownloadTaskInfo taskInfo) {
                    super.onDownStart(taskInfo);
                    if (taskInfo != null) {
                        RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_005(), courseId, lessonId, taskInfo.getStartTime());
                    }
                }

                @Override
                public void unZipSuccess(DownloadTaskInfo taskInfo) {
                    super.unZipSuccess(taskInfo);
                    if (taskInfo != null) {
                        RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_006(), courseId, lessonId, taskInfo.getStartTime());
                    }
                }

                @Override
                public void unZipFail(DownloadTaskInfo taskInfo, Exception e) {
                    super.unZipFail(taskInfo, e);
                    if (taskInfo != null) {
                        DebugLogger.log("MixSplitResLoad教室内分包解压失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * The fields are saved before the cache check, so even an early return updates what reload and
     * continueDispatchSignal will use.
     */
    @Override
    public void startDownByTid(final long tid, final LcsModel model, final int signalType, final ILoadSuccessCallback callback) {
        this.lastModel = model;
        this.lastSignalType = signalType;
        this.tid = tid;
        this.loadSuccessCallback = callback;
        DebugLogger.log("MixSplitResLoadstartDownByTid:" + tid);
        DownloadInfoList downloadInfoListModel = DownloadInfoCache.getInstance().getValueForce(courseId, lessonId);
        // Without a non-empty cached list, no loading view is shown and nothing is requested.
        if (downloadInfoListModel == null || downloadInfoListModel.downloadInfoList == null || downloadInfoListModel.downloadInfoList.size() <= 0) {
            return;
        }
        startDownByTidStart = true;
        showLoading();

        // When guardIsOpen is false, the tid request is issued before the listener is attached.
        // When it is true, it is issued at the end of the method, after the listener. Exactly one
        // of the two calls runs.
        if (!TalmeLiaDispatcher.guardIsOpen()) {
            TalmeLiaDispatcher.getInstance().loadDownSplitDataByTid(lessonId, courseId, downloadInfoListModel.downloadInfoList, true, downloadInfoListModel.totalResourceSize, tid);
        }
        TalmeLiaDispatcher.getInstance().addSliceListener(new DownloadListenerAdapter() {
            @Override
            public void onComplete(Boolean complete) {
                super.onComplete(complete);
                DebugLogger.log("MixSplitResLoad教室内分包指定tid资源下载完成，tid:" + tid);
                TalmeLiaDispatcher.getInstance().stopService();
                loadSuccessCallback = null;
                startDown();
            }

            @Override
            public void onDownComplete() {
                super.onDownComplete();
            }

            @Override
            public synchronized void onDownError(DownloadTaskInfo taskInfo, Exception e) {
                super.onDownError(taskInfo, e);
                // The log line reads taskInfo and e, so a null there would throw; the catch
                // swallows that and lets the null check below still run.
                try {
                    DebugLogger.log("MixSplitResLoadstartDownByTid 教室内分包下载失败，URL：" + taskInfo.getCurrentUrl() + ",taskInfo.getTid:" + taskInfo.getStartTime() + ",tid=" + tid + ",error:" + e.toString());
                }
                catch (Exception ignored) {
                }
                // Events for other tasks are ignored: only a task whose getStartTime equals the
                // saved tid gets an error view and a count.
                if (taskInfo == null || taskInfo.getStartTime() != tid) {
                    return;
                }
                // The error type decides the reload path. For example, too little space gives type
                // 2, which cleans files before retrying, while enough space gives type 1, which
                // retries directly.
                if (!checkStorageEnough(taskInfo)) {
                    showError(STORAGEERROR);
                }
                else {
                    showError(NETERROR);
                }
                RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_004(), courseId, lessonId, taskInfo.getStartTime());
            }

            @Override
            public synchronized void onDownStart(DownloadTaskInfo taskInfo) {
                super.onDownStart(taskInfo);
                if (taskInfo != null) {
                    RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_002(), courseId, lessonId, taskInfo.getStartTime());
                }
            }

            @Override
            public void onDownSuccess(DownloadTaskInfo taskInfo) {
                super.onDownSuccess(taskInfo);
            }

            @Override
            public void unZipSuccess(DownloadTaskInfo taskInfo) {
                super.unZipSuccess(taskInfo);
                // Only the awaited tid matters here: its loading view is removed before the saved
                // model is dispatched, letting the question continue.
                if (taskInfo == null || taskInfo.getStartTime() != tid) {
                    return;
                }
                DebugLogger.log("MixSplitResLoadtid:" + tid + ",解压完成继续发题");
                RuntimeStatUtils.statSplit(RecordEvent.INSTANCE.getGGG_003(), courseId, lessonId, taskInfo.getStartTime());
                dismissLoading();
                continueDispatchSignal();
            }

            @Override
            public void unZipFail(DownloadTaskInfo taskInfo, Exception e) {
                super.unZipFail(taskInfo, e);
                // An unzip failure of the awaited tid is always shown as a storage error, so its
                // reload cleans files before retrying.
                if (taskInfo != null && taskInfo.getStartTime() == tid) {
                    DebugLogger.log("MixSplitResLoad教室内分包解压失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + e.toString());
                    showError(STORAGEERROR);
                }
            }
        });

        if (TalmeLiaDispatcher.guardIsOpen()) {
            TalmeLiaDispatcher.getInstance().loadDownSplitDataByTid(lessonId, courseId, downloadInfoListModel.downloadInfoList, true, downloadInfoListModel.totalResourceSize, tid);
        }
    }
}
