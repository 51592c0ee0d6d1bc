package com.baidu.homework.livecommon.util.playback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.CacheStoreFactory;
import com.baidu.homework.download.DownloadManager;
import com.baidu.homework.download.GuardCacheRouter;
import com.baidu.homework.download.RhLessonRequest;
import com.db.model.PlaybackScheduleModel;
import com.dradenor.gson.GsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import app.config2.LiveCommonHelper;
import app.statcode.M3u8Task;
import app.statcode.M3u8TaskGroup;
import downloadcallback.DownloadCallback;

/**
 * The signed-in user's offline videos, shared by the offline lists, the playback screens and the
 * playback cache service, and the user of the lesson download store
 * (CacheStoreFactory.getCacheStore()): a video is kept in the lesson table and handed to the store,
 * whose callbacks move its state (2 queued, 1 downloading with its percent and size, 3 paused, 4
 * done, 6 error). The list is read back from the lesson and video tables for the user signed in,
 * so it is there again after the app starts. The listeners hear each change on the main thread.
 */
public class GuardVideoInfoDispatcher implements DownloadCallback {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_QUEUED = 2;
    public static final int STATE_PAUSED = 3;

    /** Hears the downloads' changes, by the video's resourceId. */
    public interface TaskListener {
        void onPrepare(String taskId);

        void onStart(String taskId);

        void onProgress(String taskId);

        void onStop(String taskId);

        void onFinish(String taskId);
    }

    private static final GuardVideoInfoDispatcher INSTANCE = new GuardVideoInfoDispatcher();

    private final List<VideoInfo> videoInfoList = new CopyOnWriteArrayList<>();
    private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
    /** The user whose videos the list holds; -1 before the tables are first read. */
    private long listUid = -1;

    public static GuardVideoInfoDispatcher getInstance() {
        return INSTANCE;
    }

    /** The store, which tells this of its downloads. */
    private DownloadManager store() {
        DownloadManager store = CacheStoreFactory.getCacheStore();
        store.setCallback(this);
        return store;
    }

    public synchronized List<VideoInfo> getVideoInfoList() {
        long uid = LiveCommonHelper.getInstance().getUid3();
        if (uid != listUid) {
            listUid = uid;
            videoInfoList.clear();
            videoInfoList.addAll(readTables(uid));
        }
        return videoInfoList;
    }

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lists the video (in place of the one with the same resourceId), keeps it in the lesson table
     * once, and hands it to the store, which fetches its resources by the lesson's mode (a fused
     * lesson's through its RhLessonRequest) and downloads them.
     */
    public void addTask(VideoInfo info) {
        if (info == null) {
            return;
        }
        VideoInfo old = getTask(info.resourceId);
        if (old != null) {
            videoInfoList.remove(old);
        }
        videoInfoList.add(info);
        long uid = LiveCommonHelper.getInstance().getUid3();
        if (GuardCacheRouter.queryLessons(info.resourceId, uid).isEmpty()) {
            GuardCacheRouter.insertLesson(toLesson(info, uid));
        }
        store().updateState(info.resourceId, info.isRhLesson, info.isRhLesson == 1
                ? new RhLessonRequest(Long.parseLong(info.resourceId), info.courseId, info.fileSize, this) : null);
    }

    public VideoInfo getTask(String resourceId) {
        if (resourceId == null) {
            return null;
        }
        for (VideoInfo info : getVideoInfoList()) {
            if (resourceId.equals(info.resourceId)) {
                return info;
            }
        }
        return null;
    }

    /** The store's download group of the video, or an empty one (work pending) if it holds none. */
    public M3u8TaskGroup getVideoTaskFromTaskInfos(VideoInfo info) {
        String key = info == null ? "" : info.resourceId;
        for (M3u8TaskGroup group : store().getAllTasks()) {
            if (key.equals(group.taskId)) {
                return group;
            }
        }
        return new M3u8TaskGroup(key);
    }

    public void restartTask(M3u8TaskGroup group) {
        if (group != null) {
            store().addTask(group);
        }
    }

    public void pause(String resourceId) {
        store().pause(resourceId);
    }

    /** Pauses every video that is downloading, queued or waiting (the store tells of none of them). */
    public void pauseAllDownload() {
        store().pauseAll();
        for (VideoInfo info : getVideoInfoList()) {
            if (info.state == STATE_WAITING || info.state == STATE_DOWNLOADING || info.state == STATE_QUEUED) {
                move(info.resourceId, STATE_PAUSED, TaskListener::onStop);
            }
        }
    }

    /** Removes the videos from the store, the list and the lesson table. */
    public void removeTasks(Activity activity, List<String> resourceIds) {
        if (resourceIds == null) {
            return;
        }
        List<String> ids = new ArrayList<>(resourceIds);
        for (String id : ids) {
            store().removeTask(id);
            videoInfoList.remove(getTask(id));
        }
        GuardCacheRouter.deleteLessons(ids, LiveCommonHelper.getInstance().getUid3());
    }

    /** The playback screen's part list and table name of a video. */
    public void updateTableListInfo(String videoId, ArrayList<String> videoPartList, String tableName) {
        VideoInfo info = getTask(videoId);
        if (info != null) {
            info.videoPartList = videoPartList == null ? new ArrayList<String>() : videoPartList;
            info.tableName = tableName == null ? "" : tableName;
        }
    }

    /** The entry data saved for offline entry; an empty value keeps the one held. */
    public void updateTableInfo(String resourceId, String preJson, String enterJson) {
        VideoInfo info = getTask(resourceId);
        if (info == null) {
            return;
        }
        if (preJson != null && !preJson.isEmpty()) {
            info.preJson = preJson;
        }
        if (enterJson != null && !enterJson.isEmpty()) {
            info.enterJson = enterJson;
        }
    }

    @Override
    public void onDownloadPending(String taskId) {
        move(taskId, STATE_QUEUED, TaskListener::onPrepare);
    }

    @Override
    public void onDownloadStart(String taskId) {
        move(taskId, STATE_DOWNLOADING, TaskListener::onStart);
    }

    @Override
    public void onDownloadPause(String taskId) {
        move(taskId, STATE_PAUSED, TaskListener::onStop);
    }

    @Override
    public void onDownloadSuccess(String taskId) {
        VideoInfo info = getTask(taskId);
        if (info != null) {
            info.percent = 100;
        }
        move(taskId, 4, TaskListener::onFinish);
    }

    @Override
    public void onSubTaskSuccess(String taskId, String subTaskId) {
    }

    /** bytesWritten: what the lesson's videos have downloaded; videoDownloadedSize: their whole size. */
    @Override
    public void onDownloadProgress(String taskId, String subTaskId, long bytesTotal, long bytesWritten,
                                   long totalSize, long videoDownloadedSize, M3u8Task task) {
        VideoInfo info = getTask(taskId);
        if (info != null && videoDownloadedSize > 0) {
            info.downloadSize = bytesWritten;
            info.percent = (int) Math.min(100, bytesWritten * 100 / videoDownloadedSize);
        }
        move(taskId, -1, TaskListener::onProgress);
    }

    @Override
    public void onDownloadError(String taskId, List<M3u8Task> failList, Throwable error) {
        move(taskId, 6, TaskListener::onProgress);
    }

    @Override
    public void onDownSpeed(long bytesPerSecond) {
    }

    @Override
    public void onMixZipProgress(String taskId, int progress) {
        VideoInfo info = getTask(taskId);
        if (info != null) {
            info.percent = progress;
        }
        move(taskId, -1, TaskListener::onProgress);
    }

    /** Sets the video's state (none below 0) and tells the listeners on the main thread. */
    private void move(String taskId, int state, BiConsumer<TaskListener, String> event) {
        VideoInfo info = getTask(taskId);
        if (info == null) {
            return;
        }
        if (state >= 0) {
            info.state = state;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (TaskListener listener : listeners) {
                event.accept(listener, taskId);
            }
        });
    }

    /** The user's lessons whose videos the store's table holds, with their state and size. */
    private static List<VideoInfo> readTables(long uid) {
        Map<String, List<VideoCacheModel>> videosByLesson = new LinkedHashMap<>();
        for (VideoCacheModel video : GuardCacheRouter.queryAllVideos()) {
            videosByLesson.computeIfAbsent(video.resourceId, id -> new ArrayList<>()).add(video);
        }
        List<VideoInfo> list = new ArrayList<>();
        for (Map.Entry<String, List<VideoCacheModel>> entry : videosByLesson.entrySet()) {
            List<PlaybackScheduleModel> lessons = GuardCacheRouter.queryLessons(entry.getKey(), uid);
            if (!lessons.isEmpty()) {
                list.add(fromTables(lessons.get(0), entry.getValue()));
            }
        }
        return list;
    }

    /** The lesson's video: done (4) when all its videos are, else the state of the first that is not. */
    private static VideoInfo fromTables(PlaybackScheduleModel lesson, List<VideoCacheModel> videos) {
        VideoInfo info = new VideoInfo();
        info.resourceId = lesson.videoId;
        info.videoName = lesson.videoName;
        info.courseId = lesson.courseId;
        info.courseName = lesson.courseName;
        info.courseTag = lesson.courseTag;
        info.courseType = lesson.courseType;
        info.courseDateTitle = lesson.courseDateTitle;
        info.subTitle = lesson.subTitle;
        info.lessonIndex = lesson.lessonIndex;
        info.expDate = TextUtils.isEmpty(lesson.expDate) ? 0 : Long.parseLong(lesson.expDate);
        info.expDateState = lesson.expDateState;
        info.isRhLesson = TextUtils.isEmpty(lesson.isRhLesson) ? 0 : Integer.parseInt(lesson.isRhLesson);
        info.jmpUrlForCourseIndex = lesson.jmpUrlForCourseIndex;
        info.jmpUrlForPlayback = lesson.jmpUrlForPlayback;
        info.preJson = lesson.preJson;
        info.enterJson = lesson.enterJson;
        info.videoPartList = lesson.videoPartList;
        VideoTeacherInfo teachers = GsonUtils.fromJsonSafe(lesson.teacherInfo, VideoTeacherInfo.class);
        if (teachers != null) {
            info.teacherInfo = teachers;
        }
        info.state = 4;
        for (VideoCacheModel video : videos) {
            info.fileSize += video.videoSize;
            info.downloadSize += video.status == 4 ? video.downVideoSize : new M3u8Task().calcDownloadedSize(video.filePath);
            if (info.state == 4) {
                info.state = video.status;
            }
        }
        info.percent = info.state == 4 ? 100 : (int) (info.fileSize > 0 ? info.downloadSize * 100 / info.fileSize : 0);
        return info;
    }

    private static PlaybackScheduleModel toLesson(VideoInfo info, long uid) {
        PlaybackScheduleModel lesson = new PlaybackScheduleModel();
        lesson.userid = uid;
        lesson.videoId = info.resourceId;
        lesson.videoName = info.videoName;
        lesson.courseId = info.courseId;
        lesson.courseName = info.courseName;
        lesson.courseTag = info.courseTag;
        lesson.courseType = info.courseType;
        lesson.courseDateTitle = info.courseDateTitle;
        lesson.subTitle = info.subTitle;
        lesson.lessonIndex = info.lessonIndex;
        lesson.expDate = String.valueOf(info.expDate);
        lesson.expDateState = info.expDateState;
        lesson.isRhLesson = String.valueOf(info.isRhLesson);
        lesson.jmpUrlForCourseIndex = info.jmpUrlForCourseIndex;
        lesson.jmpUrlForPlayback = info.jmpUrlForPlayback;
        lesson.teacherInfo = GsonUtils.toJson(info.teacherInfo);
        return lesson;
    }
}
