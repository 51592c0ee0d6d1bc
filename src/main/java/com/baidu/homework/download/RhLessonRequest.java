package com.baidu.homework.download;

import android.content.Context;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.offline.LessonTask;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.dradenor.gson.GsonUtils;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.OfflineDownPathConfig;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;

import java.io.File;
import java.util.Collections;

import downloadcallback.DownloadCallback;
import enterroom.EnterRoomEnterFlow;
import enterroom.EnterRoomPreFlow;
import flowcallback.ResultCallback;

/**
 * A fused lesson's (isRhLesson 1) download, from the classroom answers that the room itself asks
 * for: /classroom/pre (init and preloading), then /classroom/enter. The preloading's courseware
 * files become the lesson's offline resources, kept in its offline folder where the room reads
 * them offline, and its video the playlist; the two answers go back as JSON, kept to enter the
 * room offline. A failed request is told to the callback and, as a failed download, to downloads.
 */
public class RhLessonRequest extends BaseLessonRequest {
    private final long videoSize;
    private final DownloadCallback downloads;

    /** videoSize: the lesson's size as its course lists it, which the classroom answers don't give. */
    public RhLessonRequest(long lessonId, long courseId, long videoSize, DownloadCallback downloads) {
        super(lessonId, courseId, "");
        this.videoSize = videoSize;
        this.downloads = downloads;
    }

    @Override
    public void getRhLessonInfo(final LessonCallback callback) {
        final Context context = AppInitializer.getApplication();
        final StepInfo stepInfo = new StepInfo(courseId, lessonId);
        new EnterRoomPreFlow(context, stepInfo, new Answer<EnterRoomPre>(callback) {
            @Override
            public void onResult(final EnterRoomPre pre) {
                new EnterRoomEnterFlow(context, stepInfo, new Answer<EnterRoomEnter>(callback) {
                    @Override
                    public void onResult(EnterRoomEnter enter) {
                        callback.onLessonLoaded(toLessonTask(pre), GsonUtils.toJson(pre), GsonUtils.toJson(enter));
                    }
                }).requestEnterRoomEnter();
            }
        }).requestEnterRoomPre();
    }

    /** The pre flow has cached the init and preloading, which the room's converter reads. */
    private LessonTask toLessonTask(EnterRoomPre pre) {
        LessonTask task = new LessonTask();
        task.lessonId = lessonId;
        task.liveRoomId = pre.init.roomInfo.liveRoomId;
        task.m3u8Url = pre.preloading.mixRoomVideoInfo.videoAddress;
        task.videoSize = videoSize;
        for (DownloadInfo info : DownloadInfo.createData(RoomDownInfoConverter.createPreloadData(courseId, lessonId), true)) {
            OffLineTaskInfo resource = new OffLineTaskInfo();
            resource.urls.add(info.url);
            // named as the room names its own downloads: the courseware's id, then the file's md5
            resource.downPath = OfflineDownPathConfig.getDownPath(lessonId, courseId, info.fileType, info.fileId, info.md5, info.version);
            resource.unZipPath = OfflineDownPathConfig.getUnZipPath(lessonId, courseId, info.fileType, info.fileId, info.md5, info.version);
            new File(resource.downPath).getParentFile().mkdirs();
            resource.fileType = info.fileType;
            task.taskInfos.add(resource);
        }
        return task;
    }

    private abstract class Answer<T> implements ResultCallback<T> {
        private final LessonCallback callback;

        Answer(LessonCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(String errorMessage, NetError error) {
            Throwable cause = error != null ? error : new Throwable(errorMessage);
            callback.onLessonError(lessonId, errorMessage, cause);
            downloads.onDownloadError(String.valueOf(lessonId), Collections.emptyList(), cause);
        }
    }
}
