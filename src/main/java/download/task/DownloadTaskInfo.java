/*
 * Holds the state of one download task: its source URL and alternative URL list, MD5, save and
 * unzip directories, retry counters, status and timing. Each instance takes the next number from a
 * shared AtomicInteger when it is constructed. An empty save or unzip path is built from the MD5
 * of the URL under the DATA directory and cached on first request. setUrlList and hasNextUrl
 * together walk the alternative URLs through currentUrl and urlIndex. The retry and expiry checks
 * compare counters and task age against limits read from DownloadConfig.
 */
package download.task;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.down.control.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import downloadbase.DownloadConfig;
import downloadbase.DownloadFileUtil;

/**
 * 下载任务信息类
 */
public class DownloadTaskInfo {

    /**
     * Shared by every instance and created lazily in generateTaskNum, which fills taskNum as each
     * object is built; volatile lets the double-checked creation be seen by other threads.
     */
    private static volatile AtomicInteger taskIdGenerator;
    /**
     * 任务唯一标识
     */
    private int taskNum = generateTaskNum();
    /**
     * 下载用的url
     */
    private String url = "";

    /**
     * Expected MD5 as passed to the constructors; the path fallbacks hash the url itself, not this
     * value.
     */
    private String md5 = "";
    /**
     * 下载状态
     * 0: 未下载
     * 1: 下载完成
     */
    private int downloadStatus = 0;
    /**
     * 解压状态
     */
    private boolean unzipped = false;
    /**
     * 任务类型
     */
    private int taskType;

    /**
     * Starts at 1 with either constructor; only setPriority changes it.
     */
    private int priority = 1;
    /**
     * 文件类型
     */
    private int fileType;
    /**
     * 文件下载地址列表
     */
    public List<String> urlList = new ArrayList<>();
    /**
     * 当前走到的url
     */
    private String currentUrl = "";
    /**
     * 当前遍历到的url index
     */
    private int urlIndex = -1;
    /**
     * 周期遍历urlList
     */
    private boolean cycleUrls;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 文件大小，单位kb
     */
    private long sizeKb;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 下载文件保存的目录
     */
    private String downPath;
    /**
     * 解压路径
     */
    private String unzipPath;
    /**
     * 是否覆写
     */
    private boolean overwrite = false;
    /**
     * 重试次数
     */
    private int maxRetry;
    /**
     * 下载错误重试次数
     */
    private int downErrorRetries = 0;
    /**
     * 解压错误重试次数
     */
    private int unzipErrorRetries = 0;
    /**
     * Set once when the object is built; isExpired measures task age from here, not from
     * startTime.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Only NORMAL counts for isTaskNormal, and COMPLETE or DOWNED make getFinishedBytes report the
     * full file size.
     */
    private TaskStatus taskState = TaskStatus.NORMAL;
    /**
     * 是否从缓存读取
     */
    private boolean fromCache = false;
    /**
     * 锁
     */
    private Object syncLock = null;
    /**
     * 最近一次错误码
     */
    private int lastError = -1;
    /**
     * 完成字节数
     */
    private long finishedBytes;
    /**
     * 任务开始时间
     */
    private long startTime;

    /**
     * Goes through setUrl so currentUrl starts equal to the given url; an empty downPath is filled
     * in later by getDownPath.
     */
    public DownloadTaskInfo(String tempUrl, String tempMd5, String tempDownPath) {
        // 默认优先级是1
        priority = 1;
        setUrl(tempUrl);
        md5 = tempMd5;
        downPath = tempDownPath;
    }

    /**
     * Same as the three-argument form plus an unzip directory; priority keeps its field default of
     * 1.
     */
    public DownloadTaskInfo(String tempUrl, String tempMd5, String tempDownPath, String tempUnzipPath) {
        setUrl(tempUrl);
        md5 = tempMd5;
        downPath = tempDownPath;
        unzipPath = tempUnzipPath;
    }

    /**
     * Returns 1 for the first task, then 2, 3 and so on across all instances; incrementAndGet
     * keeps the numbers distinct between threads once the generator exists.
     */
    public static int generateTaskNum() {
        if (null == taskIdGenerator) {
            synchronized (DownloadTaskInfo.class) {
                if (null == taskIdGenerator) {
                    taskIdGenerator = new AtomicInteger(0);
                }
            }
        }
        return taskIdGenerator.incrementAndGet();
    }

    /**
     * 任务超过超时时间
     */
    public boolean isExpired() {
        // True once the age reaches the configured timeout; with a 60000 ms timeout, a task
        // created exactly 60000 ms ago is already expired because the test is >=.
        long curMs = System.currentTimeMillis();
        return curMs - createTime >= DownloadConfig.getConfig().getTimeoutMs();
    }

    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    public void setTaskState(TaskStatus taskStatus) {
        taskState = taskStatus;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Also replaces currentUrl with this url, but leaves urlIndex where it was.
     */
    public void setUrl(String url) {
        this.url = url;
        this.currentUrl = url;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setUnzipped(boolean unzipped) {
        this.unzipped = unzipped;
    }

    public void setDownErrorRetries(int downErrorRetries) {
        this.downErrorRetries = downErrorRetries;
    }

    public void incrementDownErrorRetry() {
        this.downErrorRetries++;
    }

    public void setUnzipErrorRetries(int unzipErrorRetries) {
        this.unzipErrorRetries = unzipErrorRetries;
    }

    public void incrementUnzipErrorRetry() {
        this.unzipErrorRetries++;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Keeps whole kilobytes by integer division: 1500 bytes becomes 1 and 1023 becomes 0; fileSize
     * is set separately through setFileSize.
     */
    public void setSizeBytes(long byteSize) {
        this.sizeKb = byteSize / 1024;
    }

    public void setUnzipPath(String tempPath) {
        this.unzipPath = tempPath;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * 获取下载地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取编码后的url
     */
    public String getEncodedUrl() {
        return HttpUtil.encodeUrl(url);
    }

    /**
     * 获取下载保存路径
     */
    public String getDownPath() {
        // With no path given, builds <DATA dir>/<md5 of url> and caches it, so a later url change
        // does not move the path.
        if (TextUtils.isEmpty(downPath)) {
            String md5 = TextUtil.md5(url);
            File path = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), md5);
            // 这里获取最终的路径
            downPath = path.getAbsolutePath();
        }
        // Runs on every call, including when the caller supplied the path.
        DownloadFileUtil.ensureDirectory(downPath);
        return downPath;
    }

    /**
     * 获取解压路径
     */
    public String getUnzipPath() {
        // The fallback is <DATA dir>/unzip/<md5 of url>, cached the same way as in getDownPath.
        if (TextUtils.isEmpty(unzipPath)) {
            String md5 = TextUtil.md5(url);
            File path = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "unzip");
            // 这里获取最终的路径
            unzipPath = path.getAbsolutePath() + "/" + md5;
        }
        DownloadFileUtil.ensureDirectory(unzipPath);
        return unzipPath;
    }

    /**
     * 文件是否下载完成
     */
    public boolean isDownloadComplete() {
        return downloadStatus == 1;
    }

    /**
     * Compares the unzip error retries, not any size, with the configured maximum; the test is
     * strictly greater, so a count equal to the maximum still returns false.
     */
    public boolean isOverSize() {
        return getUnzipErrorRetries() > DownloadConfig.getConfig().getMaxUnzipErrorRetries();
    }

    public TaskStatus getTaskState() {
        return this.taskState;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getDownErrorRetries() {
        return this.downErrorRetries;
    }

    public int getUnzipErrorRetries() {
        return this.unzipErrorRetries;
    }

    public long getSizeKb() {
        return this.sizeKb;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean isOverwrite() {
        return this.overwrite;
    }

    public int getMaxRetry() {
        return this.maxRetry;
    }

    public String getMd5() {
        return this.md5;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isTaskNormal() {
        return getTaskState() == TaskStatus.NORMAL;
    }

    public boolean isUnzipped() {
        return unzipped;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getLastError() {
        return this.lastError;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Same strict comparison as isOverSize, but with the download error retries and the download
     * limit.
     */
    public boolean isOverDownRetry() {
        return getDownErrorRetries() > DownloadConfig.getConfig().getMaxDownErrorRetries();
    }

    /**
     * 获取下载url列表
     */
    public List<String> getUrlList() {
        return this.urlList;
    }

    /**
     * 设置下载url列表
     */
    public void setUrlList(List<String> urlList, boolean cycle) {
        // Only a cycling, non-empty list rewinds urlIndex to 0 and currentUrl to its first entry.
        // Otherwise both keep their values, so with the initial urlIndex of -1 the first
        // hasNextUrl call moves to entry 0.
        this.urlList = urlList;
        cycleUrls = cycle;
        if (cycleUrls && null != urlList && urlList.size() > 0) {
            urlIndex = 0;
            currentUrl = urlList.get(0);
        }
    }

    /**
     * 重置url列表
     */
    public void resetUrlList() {
        // Re-applies the stored list and flag: with cycling on this rewinds to the first entry,
        // and with it off only the assignment happens.
        setUrlList(urlList, cycleUrls);
    }

    /**
     * 切换到下一个可用url
     */
    public boolean hasNextUrl() {
        // urlIndex advances before any check, so a false result still uses up that entry.
        if(null != urlList && urlIndex < (urlList.size() - 1)) {
            String oldUrl = currentUrl;
            String nextUrl = urlList.get(++urlIndex);
            // An empty entry leaves currentUrl unchanged, which then fails the equality test below
            // and gives false.
            if(!TextUtils.isEmpty(nextUrl)) {
                currentUrl = nextUrl;
            }
            // Trace: the list [a, b] set with cycling gives index 0 and current a. The first call
            // moves to b and returns true. The second call finds index 1 not below 1 and returns
            // false.
            if (TextUtils.equals(oldUrl, currentUrl)) {
                return false;
            }
            if (TextUtils.isEmpty(currentUrl)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 获取下载完成的字节数
     */
    public long getFinishedBytes() {
        // Finished states store and report the whole fileSize; other states return the last stored
        // value, which starts at 0.
        if (taskState == TaskStatus.COMPLETE || taskState == TaskStatus.DOWNED) {
            finishedBytes = getFileSize();
        }
        return finishedBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof DownloadTaskInfo)) {
            return false;
        }
        // Objects are equal when the download paths match and the urls match either after
        // HttpUtil.encodeUrl or as raw strings. Both getDownPath calls may build and cache a path
        // as a side effect.
        String thisUrl = HttpUtil.encodeUrl(this.getUrl());
        String thisPath = this.getDownPath();
        DownloadTaskInfo otherTaskInfo = (DownloadTaskInfo) obj;
        String otherUrl = HttpUtil.encodeUrl(otherTaskInfo.url);
        String otherPath = otherTaskInfo.getDownPath();
        if (TextUtils.equals(thisUrl, otherUrl)) {
            if (TextUtils.equals(thisPath, otherPath)) {
                return true;
            }
        }
        // 这里不编码
        if (TextUtils.equals(otherTaskInfo.getUrl(), this.getUrl())) {
            if (TextUtils.equals(thisPath, otherPath)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // Logs the encoded url but the raw downPath and unzipPath fields, which stay null or empty
        // until the getters build them or a caller sets them.
        String result = "TaskInfo{" +
                "taskNum=" + getTaskNum() +
                ", url='" + HttpUtil.encodeUrl(url) + '\'' +
                ", fileType='" + fileType + '\'' +
                ", md5='" + md5 + '\'' +
                ", downPath='" + downPath + '\'' +
                ", unZipPath='" + unzipPath + '\'' +
                ", priority=" + priority +
                ", downErrorRetryTimes=" + downErrorRetries +
                ", unZipErrorRetryTimes=" + unzipErrorRetries +
                ", status=" + taskState.name +
                ", fileName=" + fileName +
                ", currentUrl=" + currentUrl +
                ", urlIndex=" + urlIndex +
                '}';
        return result;
    }
}
