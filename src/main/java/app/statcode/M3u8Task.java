/*
 * Describes one m3u8 video download and converts it to and from its sources: a lesson task or a
 * playback info response yields a list of tasks, and VideoCacheModel carries a task to and from
 * storage. Progress comes from the directory in filePath: getFileSizeOnDisk and countSegmentFiles
 * look only at its top-level, non-empty files with no dot in the name. isComplete compares those
 * figures with videoSize and fileNums, and getFileSizeOnDisk stores its total in downloadedSize
 * for getDownloadedSize to clamp. Tasks are equal by roomId, which M3u8TaskGroup uses to find and
 * replace them.
 */
package app.statcode;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Playback_getplaybackinfo;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.zip.offline.LessonTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import offline.download.OfflineDownloadLogs;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * m3u8下载任务，保存下载文件的属性
 */
public class M3u8Task extends DownloadRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 视频地址
     */
    public String videoUrl;

    /**
     * 视频地址列表
     */
    public ArrayList<String> videoUrls;

    /**
     * 视频播放key
     */
    public String videoPlayKey = "";

    /**
     * 本地文件目录
     */
    public String filePath = "";

    /**
     * m3u8内容
     */
    public String m3u8Content;

    /**
     * 视频片段数
     */
    public int fileNums = 0;

    /**
     * 是否分屏
     */
    public boolean splitScreen;

    /**
     * 头像宽度
     */
    public int avatarWidth;

    /**
     * 头像高度
     */
    public int avatarHeight;

    /**
     * Private and used only by setGroup and getGroup.
     */
    private M3u8TaskDirectory group;
    /**
     * 硬解码开关
     */
    public int hardDecodeSwitch;

    /**
     * 直播阶段
     */
    public int liveStage;

    /**
     * Filled from lessonTag or the playback room name and copied to and from the cache model;
     * toString leaves it out.
     */
    public String liveRoomName;

    /**
     * Always yields a one-element list whose only URL is the lesson's m3u8Url, with encryption off
     * and liveStage fixed at 1; the + "" concatenations turn liveRoomId and lessonId into strings.
     */
    public static List<M3u8Task> fromLessonTask(LessonTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, 5213, new Class[]{LessonTask.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, 5213, new Class[]{LessonTask.class}, List.class);
        }

        List<M3u8Task> lists = new ArrayList<>();
        M3u8Task task1 = new M3u8Task();
        task1.roomId = task.liveRoomId + "";
        task1.lessonName = task.lessonTag;
        task1.videoId = task.lessonId + "";
        task1.videoUrls = new ArrayList<>();
        task1.videoUrls.add(task.m3u8Url);
        task1.videoUrl = task.m3u8Url;
        task1.videoSize = task.videoSize;
        // Overwrites the lessonTag assigned above, so lessonName ends as the lesson name and
        // lessonTag survives only in liveRoomName.
        task1.lessonName = task.lessonName;
        task1.encrypted = false;
        task1.liveRoomName = task.lessonTag;
        task1.liveStage = 1;
        lists.add(task1);
        return lists;
    }

    /**
     * Makes one task per entry of info.playbackInfo, in order; each entry's url list and m3u8Info
     * must be non-null, as both are dereferenced without checks.
     */
    public static List<M3u8Task> fromPlaybackInfo(String id, Playback_getplaybackinfo info) {
        if (PatchProxy.isSupport(new Object[]{id, info}, null, changeQuickRedirect, true, 5212, new Class[]{String.class, Playback_getplaybackinfo.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{id, info}, null, changeQuickRedirect, true, 5212, new Class[]{String.class, Playback_getplaybackinfo.class}, List.class);
        }

        List<M3u8Task> tasks = new ArrayList<>();
        for (PlaybackInfo playbackInfo : info.playbackInfo) {
            M3u8Task task = new M3u8Task();
            task.roomId = playbackInfo.liveRoomId;
            task.lessonName = playbackInfo.liveRoomName;
            task.videoId = playbackInfo.videoId;
            // videoUrls takes the urlList of the first url entry whose resolution is exactly "HD",
            // sharing that list object; with no such entry it stays null while videoUrl is still
            // set.
            if (!playbackInfo.url.isEmpty()) {
                for (int i = 0; i < playbackInfo.url.size(); i++) {
                    if ("HD".equals(playbackInfo.url.get(i).resolution)) {
                        task.videoUrls = playbackInfo.url.get(i).urlList;
                        break;
                    }
                }
            }
            task.videoUrl = playbackInfo.videoUrl;
            task.videoSize = playbackInfo.videoSize;
            // Replaces the room name assigned above, so lessonName ends as the file name and the
            // room name is kept only in liveRoomName.
            task.lessonName = playbackInfo.fileName;
            task.splitScreen = playbackInfo.is3Screen;
            task.avatarWidth = playbackInfo.avatarWidth;
            task.avatarHeight = playbackInfo.avatarHeight;
            task.encrypted = playbackInfo.isEncryption;
            task.videoPlayKey = playbackInfo.m3u8Info.videoPlayKey;
            task.liveRoomName = playbackInfo.liveRoomName;
            task.hardDecodeSwitch = playbackInfo.hardDecodeSwitch;
            task.liveStage = playbackInfo.liveStage;
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * 判断当前视频是否下载完成
     */
    public boolean isComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5209, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5209, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Rescans the directory and overwrites downloadedSize, replacing any value loaded from the
        // cache; an empty or missing filePath leaves it at -1.
        getFileSizeOnDisk();
        long downloadSize = this.downloadedSize;
        // Either test suffices. Example: fileNums 120 with 120 matching files is complete even if
        // the byte totals differ. With fileNums 0, an existing directory holding no matching file
        // also counts, as countSegmentFiles then returns 0.
        return this.videoSize == downloadSize || this.fileNums == countSegmentFiles();
    }

    /**
     * 递归计算目录下已下载的文件大小
     */
    public long calcDownloadedSize(String localPath) {
        if (PatchProxy.isSupport(new Object[]{localPath}, this, changeQuickRedirect, false, 5217, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{localPath}, this, changeQuickRedirect, false, 5217, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        // Logged at error level on every call, including each recursive call for a subdirectory.
        OfflineDownloadLogs.LOG.e("caclDownloadedFileSize", "计算文件路径：" + localPath);
        long size = 0;
        File localTarget = new File(localPath);
        // Unlike getFileSizeOnDisk, this descends into subdirectories, counts every file whatever
        // its name, ignores filePath and stores nothing; a missing path or a plain file gives 0.
        if (localTarget.exists() && localTarget.isDirectory()) {
            File[] files = localTarget.listFiles();
            if (files == null) {
                return 0;
            }

            for (File item : files) {
                if (item.isFile()) {
                    size += item.length();
                } else {
                    size += calcDownloadedSize(item.getAbsolutePath());
                }
            }
        }
        return size;
    }

    /**
     * Clamps downloadedSize into 0..videoSize without changing the field: with videoSize 100, a
     * stored 150 gives 100 and the -1 left by a missing directory gives 0. The upper check runs
     * first, so videoSize 0 always gives 0.
     */
    public long getDownloadedSize() {
        if (downloadedSize >= videoSize) {
            return videoSize;
        } else if (downloadedSize < 0) {
            return 0;
        } else {
            return downloadedSize;
        }
    }

    /**
     * Mirrors toCacheModel for the ids: for roomId "r1" and videoId "v9" the cache holds videoId
     * "r1v9", resourceId "v9" and realVideoId "r1", and this recovers "v9" and "r1". An empty
     * resourceId or realVideoId falls back to the combined cache videoId. isEncrpytion is not
     * read, so encrypted stays false here.
     */
    public static M3u8Task fromCache(VideoCacheModel task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, 5215, new Class[]{VideoCacheModel.class}, M3u8Task.class)) {
            return (M3u8Task) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, 5215, new Class[]{VideoCacheModel.class}, M3u8Task.class);
        }

        M3u8Task item = new M3u8Task();
        item.videoId = TextUtils.isEmpty(task.resourceId) ? task.videoId : task.resourceId;
        item.roomId = TextUtils.isEmpty(task.realVideoId) ? task.videoId : task.realVideoId;
        item.videoUrl = task.videoUrl;
        item.status = task.status;
        item.videoSize = task.videoSize;
        item.filePath = task.filePath;
        item.downloadedSize = task.downVideoSize;
        item.fileNums = task.fileNums;
        item.splitScreen = task.splitScreenSwitch == 1 ? true : false;
        item.avatarWidth = task.avatarWidth;
        item.avatarHeight = task.avatarHeight;
        item.videoPlayKey = task.videoPlayKey;
        item.lessonName = task.videoName;
        item.m3u8Content = task.m3u8content;
        item.videoUrls = task.videoUrls;
        item.liveStage = task.liveStage;
        item.liveRoomName = task.liveRoomName;
        item.hardDecodeSwitch = task.hardDecodeSwitch;
        item.videoType = task.videoTyped;
        item.progress = task.downloadProgress;
        return item;
    }

    /**
     * Only roomId is compared, so tasks for different videos in one room are equal; a null roomId
     * equals nothing, not even the same task. Subclass instances may compare equal, consistent
     * with the roomId hash in DownloadRecord.
     */
    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5208, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5208, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }

        if (obj instanceof M3u8Task) {
            M3u8Task target = (M3u8Task) obj;
            return this.roomId != null && this.roomId.equals(target.roomId);
        }
        return false;
    }

    /**
     * 直接修改任务的状态
     */
    public void setStatus(int status) {
        // No range check; M3u8TaskGroup.setState uses this to push status 2 to its tasks.
        this.status = status;
    }

    /**
     * Returns -1 when filePath is empty or missing, 0 when listFiles gives null, and otherwise the
     * count of top-level entries with non-zero length and no dot in the name; subdirectories are
     * not descended.
     */
    int countSegmentFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5211, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5211, new Class[0], Integer.TYPE)).intValue();
        }

        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            return -1;
        }
        File[] allSegments = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (PatchProxy.isSupport(new Object[]{f}, this, changeQuickRedirect, false, 5219, new Class[]{File.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{f}, this, changeQuickRedirect, false, 5219, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                }

                // A name such as "seg1.ts" is rejected for its dot, so only extensionless files
                // count.
                return f.length() > 0 && !f.getName().contains(".") && f.length() > 0;
            }
        });
        if (allSegments == null) {
            return 0;
        }
        return allSegments.length;
    }

    /**
     * Sums the same files that countSegmentFiles counts and stores the total in downloadedSize; an
     * empty or missing filePath stores and returns -1.
     */
    int getFileSizeOnDisk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5210, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5210, new Class[0], Integer.TYPE)).intValue();
        }

        if (TextUtils.isEmpty(filePath)) {
            this.downloadedSize = -1;
            return -1;
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            this.downloadedSize = -1;
            return -1;
        }
        File[] allSegments = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (PatchProxy.isSupport(new Object[]{f}, this, changeQuickRedirect, false, 5218, new Class[]{File.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{f}, this, changeQuickRedirect, false, 5218, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                }

                return f.length() > 0 && !f.getName().contains(".");
            }
        });
        long fileSize = 0;
        if (allSegments != null) {
            for (File item : allSegments) {
                fileSize += item.length();
            }
        }
        this.downloadedSize = fileSize;
        // The field keeps the full long; the int cast wraps above 2147483647 bytes, so 3 GiB
        // returns -1073741824 and callers needing the size read downloadedSize.
        return (int) fileSize;
    }

    /**
     * 转换成数据库的实体模型
     */
    public VideoCacheModel toCacheModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5214, new Class[0], VideoCacheModel.class)) {
            return (VideoCacheModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5214, new Class[0], VideoCacheModel.class);
        }

        VideoCacheModel item = new VideoCacheModel();
        // Joins roomId and videoId with no separator; a null roomId is concatenated as the text
        // "null".
        item.videoId = this.roomId+videoId;
        item.videoName = this.lessonName;
        item.videoPlayKey = this.videoPlayKey;
        item.downloadProgress = this.progress;
        item.videoSize = this.videoSize;
        item.status = this.status;
        item.splitScreenSwitch = splitScreen ? 1 : 0;
        item.avatarWidth = avatarWidth;
        item.avatarHeight = avatarHeight;
        item.isEncrpytion = encrypted ? 1 : 0;
        item.videoTyped = videoType;
        item.downVideoSize = downloadedSize;
        item.filePath = filePath;
        item.videoUrl = videoUrl;
        item.fileNums = fileNums;
        item.m3u8content = m3u8Content;
        // Falls back to roomId when videoId is empty, so fromCache finds a non-empty resourceId
        // whenever roomId is set.
        item.resourceId = TextUtils.isEmpty(videoId) ? this.roomId : videoId;
        item.realVideoId = this.roomId;
        item.liveRoomName = this.liveRoomName;
        item.liveStage = this.liveStage;
        item.hardDecodeSwitch = this.hardDecodeSwitch;
        item.videoUrls = this.videoUrls;
        return item;
    }

    /**
     * 获取任务状态
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 设置这个任务的group
     */
    public void setGroup(M3u8TaskDirectory group) {
        this.group = group;
    }

    /**
     * 获取这个任务的group
     */
    public M3u8TaskDirectory getGroup() {
        return group;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5216, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5216, new Class[0], String.class);
        }

        // Leaves out roomId, videoId, status and byte counts, and prints the whole m3u8Content.
        return "M3U8Task{" +
                "videoUrls=" + videoUrls +
                ", url='" + videoUrl + '\'' +
                ", videoPlayKey='" + videoPlayKey + '\'' +
                ", content='" + m3u8Content + '\'' +
                ", fileDirPath='" + filePath + '\'' +
                ", fileNums=" + fileNums +
                ", downloadProgress=" + progress +
                ", isEncrpytion=" + encrypted +
                ", videoTyped=" + videoType +
                ", splitScreenSwitch=" + splitScreen +
                ", avatarWidth=" + avatarWidth +
                ", avatarHeight=" + avatarHeight +
                '}';
    }

    public String getRoomId() {
        return this.roomId;
    }

}
