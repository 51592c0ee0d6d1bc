/*
 * Loads playback entries for one lesson, either from the network or from locally cached downloads,
 * and hands them to a PlaybackListener on the main thread. load records the preferred resolution
 * and listener and resets the shared playbackInfos list. It then takes the online path, a posted
 * request whose response is filtered by live stage, or the offline path, a background thread that
 * turns each cached part into an entry. Both paths end in deliverPlaybackInfos on success or
 * dispatchStatus on failure, and each of those posts to mainHandler. pickUrlsForResolution reads
 * the resolution that load sets, while downloadPart and isAllPartsCached do not depend on load.
 */
package playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Playback_getplaybackinfo;
import com.baidu.homework.common.net.model.v1.UrlItem;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.GuardCacheRouter;
import com.db.model.HasPlaybackSchedulePartListHelper;
import com.syronix.airclass.service.LiveCommonService;

import callback.PairCallback;
import callback.ResultCallback;
import app.config2.FixUidConfig;
import crypto.M3u8Helper;
import locator.ServiceLocator;
import playback.PlaybackStats;
import app.statcode.M3u8Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放加载器, 通过参数来指定是否从本地加载回放
 * <p>
 */
public class PlaybackLoader {

    /**
     * Preferred resolution set by load and matched against UrlItem.resolution in
     * pickUrlsForResolution; it is null until load runs.
     */
    private String resolution;
    /**
     * Fixed at construction; it selects the online or offline path in load and is passed to every
     * error report.
     */
    private boolean online;
    private PlaybackListener listener;
    private String lessonId;
    /**
     * Bound to the main looper so every listener and callback invocation runs on the UI thread,
     * whichever thread produced the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String userId;
    private int liveStage;
    /**
     * Entries for the current load: a fresh list that the offline thread fills, or that the online
     * response replaces.
     */
    private List<PlaybackInfo> playbackInfos;

    public PlaybackLoader(Context context, String lessonId, boolean online, String userId, int liveStage) {
        this.context = context;
        this.lessonId = lessonId;
        this.online = online;
        this.userId = userId;
        this.liveStage = liveStage;
    }

    public void load(String resolution, PlaybackListener listener, String hardDecodeSwitch) {
        this.resolution = resolution;
        this.listener = listener;
        // Reset on each load so that entries from an earlier call are not delivered again.
        playbackInfos = new ArrayList<>();
        if (online) {
            playOnline(hardDecodeSwitch);
        } else {
            playOffline();
        }
    }

    /**
     * Returns the URL list whose resolution equals the preferred one and records that resolution
     * on info. Otherwise it falls back to the first item's list and resolution; for example,
     * preferred "hd" with items "sd","ld" yields the "sd" list. It returns null when info.url is
     * empty and then leaves resolutionType untouched.
     */
    public List<String> pickUrlsForResolution(PlaybackInfo info) {
        List<String> urlList = null;
        for (UrlItem item : info.url) {
            if (resolution.equals(item.resolution)) {
                urlList = item.urlList;
                info.resolutionType = resolution;
                break;
            }
        }
        if (urlList == null && info.url.size() > 0) {
            info.resolutionType = info.url.get(0).resolution;
            urlList = info.url.get(0).urlList;
        }
        return urlList;
    }

    private void playOffline() {
        PlaybackStats.reportStart(lessonId, false, null);
        PlaybackStats.recordEvent("离线播放开始");

        // Cache lookups and database updates run off the main thread; results come back through
        // mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VideoCacheModel> videoCaches = null;
                ArrayList<String> stringArrayList = new ArrayList<>();
                // Fills stringArrayList with the part ids to check; the returned flag is passed
                // through to each getVideoCacheList call.
                boolean isPartVideoList = HasPlaybackSchedulePartListHelper.hasVideoPartList(lessonId, stringArrayList);

                for (String str : stringArrayList) {
                    videoCaches = HasPlaybackSchedulePartListHelper.getVideoCacheList(lessonId, str, isPartVideoList);
                    if (videoCaches == null) {
                        // Fallback lookup by part id and lesson id when the helper returns null.
                        videoCaches = GuardCacheRouter.queryVideosByRealIdAndResource(str, lessonId);
                    }
                    if (videoCaches != null && !videoCaches.isEmpty()) {
                        PlaybackStats.recordEvent("offline：找到了数据" + videoCaches.get(0).toString());
                    }
                    // Parts with no cache record are skipped rather than failing the load.
                    if (videoCaches == null || videoCaches.isEmpty()) {
                        continue;
                    }
                    M3u8Task m3u8Task = M3u8Task.fromCache(videoCaches.get(0));
                    // A part is playable when it is complete or at least 95% downloaded. The
                    // videoSize check avoids dividing by zero, and 100L keeps the product in long
                    // range; 960 of 1000 gives 96 and passes, while 940 gives 94 and fails.
                    if (m3u8Task.isComplete() || (m3u8Task.videoSize != 0 && (int) (Math.abs(m3u8Task.downloadedSize) * 100L / m3u8Task.videoSize) >= 95)) {
                        PlaybackInfo playbackInfo = new PlaybackInfo();
                        String playlistPath = M3u8Helper.getLocalPlaylistPath(m3u8Task);
                        // An empty local playlist path ends the load with a "decrypt" status
                        // instead of adding an entry.
                        if (!TextUtils.isEmpty(playlistPath)) {
                            // The fields below copy the task's metadata so the listener gets the
                            // same shape as an online entry, with the local playlist path as
                            // videoUrl.
                            playbackInfo.resolutionType = "";
                            playbackInfo.avatarHeight = m3u8Task.avatarHeight;
                            playbackInfo.avatarWidth = m3u8Task.avatarWidth;
                            playbackInfo.is3Screen = m3u8Task.splitScreen;
                            playbackInfo.fileName = m3u8Task.lessonName;
                            playbackInfo.videoUrl = playlistPath;
                            playbackInfo.liveRoomId = str;
                            playbackInfo.liveStage = m3u8Task.liveStage;
                            playbackInfo.hardDecodeSwitch = m3u8Task.hardDecodeSwitch;
                            playbackInfo.liveRoomName = m3u8Task.liveRoomName;
                            playbackInfo.videoId = m3u8Task.roomId;
                            playbackInfo.videoType = m3u8Task.videoType;
                            playbackInfo.videoSize = m3u8Task.videoSize;
                            playbackInfo.isEncryption = m3u8Task.encrypted;
                            playbackInfos.add(playbackInfo);
                            // Only accepted parts reach this continue and skip the return below.
                            continue;
                        } else {
                            dispatchStatus("decrypt", 0, "视频文件解密保存失败,请删除任务后重新缓存");
                        }
                    } else {
                        // Marks the cache record with status 3 and saves only that column, matched
                        // by the task's room id and video id, before asking the user to download
                        // again.
                        videoCaches.get(0).status = 3;
                        String key[] = {"status"};
                        //更新缓存task的状态
                        GuardCacheRouter.updateVideo(videoCaches.get(0), key, "realVideoId=? and resourceId=?", m3u8Task.roomId, m3u8Task.videoId);
                        dispatchStatus("local", 0, "下载内容不完整，请重新下载后观看");
                    }
                    // A failed part ends the thread here, so no entries are delivered even if
                    // earlier parts were accepted.
                    return;
                }
                // Reached when every part was accepted or skipped; with no parts at all, the
                // listener receives an empty list.
                deliverPlaybackInfos();
            }
        }).start();
    }

    /**
     * Posts one playback-info request; both the success and error callbacks log the request
     * against startTime before acting.
     */
    private void playOnline(String liveRoomId) {
        PlaybackStats.reportStart(lessonId, true, null);
        PlaybackStats.recordEvent("online：在线回放开始");
        final InputBase input = Playback_getplaybackinfo.Input.buildInput(
                lessonId, liveRoomId, userId, FixUidConfig.getUid());
        final long startTime = DateUtils.getApproximateServerTimeMillis();
        Net.post(context, input, new Net.SuccessListener<Playback_getplaybackinfo>() {
            @Override
            public void onResponse(Playback_getplaybackinfo response) {
                // Filtering runs before the list is taken, so only entries for the matching live
                // stage are delivered.
                filterByLiveStage(response);
                ServiceLocator.getInstance().getService(LiveCommonService.class).onNLogNetResponseStat(input.toString(), null, startTime);
                playbackInfos = response.playbackInfo;
                deliverPlaybackInfos();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                ServiceLocator.getInstance().getService(LiveCommonService.class).onNLogNetResponseStat(input.toString(), error, startTime);
                // An empty status tag makes dispatchStatus notify the listener without sending an
                // error report.
                dispatchStatus("", 0, "资源请求失败，请重试");
            }
        });
    }

    /**
     * Applies only when mixRoomTutorType is 1: it keeps the entries whose liveStage equals the one
     * given at construction and replaces response.playbackInfo with that subset. Other types pass
     * through unchanged.
     */
    private void filterByLiveStage(Playback_getplaybackinfo response) {
        Log.e("playback", "mixRoomTutorType=" + response.mixRoomTutorType + " liveStage=" + liveStage);
        // 只保留与当前 liveStage 相同的回放数据
        if (response.mixRoomTutorType == 1) {
            List<PlaybackInfo> tmpPlaybackInfos = new ArrayList<>();
            for (PlaybackInfo info : response.playbackInfo) {
                if (info.liveStage == liveStage) {
                    tmpPlaybackInfos.add(info);
                }
            }
            response.playbackInfo = tmpPlaybackInfos;
        }
    }

    /**
     * Mutates the entries on the calling thread, which is the offline worker or the network
     * callback, and then posts the same list object to the listener on the main thread.
     */
    private void deliverPlaybackInfos() {
        // 非3屏时头像区域宽高置0
        for (PlaybackInfo playbackInfo : playbackInfos) {
            if (!playbackInfo.is3Screen) {
                playbackInfo.avatarWidth = 0;
                playbackInfo.avatarHeight = 0;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlaybackInfos(playbackInfos);
            }
        });
    }

    /**
     * The resolution argument serves as a status tag ("decrypt", "local" or "" in this class) and
     * is forwarded to onStatus together with lessonId. An error report is sent only for a
     * non-empty tag, and a "download" tag is reported only while the network is connected, so
     * "decrypt" is always reported and "" never is.
     */
    private void dispatchStatus(final String resolution, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatus(lessonId, resolution, message);
                if (!"".equals(resolution) && (NetUtils.isNetworkConnected() || !"download".equals(resolution))) {
                    PlaybackStats.reportError(lessonId, online, resolution, code, message, 0, 0);
                }
            }
        });
    }

    /**
     * 离线检查各分段的缓存
     *
     * @param lessonId
     * @return 没有分段、有分段找不到缓存或出错时为 true，所有分段都找到缓存时为 false
     */
    public static boolean isAllPartsCached(String lessonId) {
        List<VideoCacheModel> videoCaches = null;
        ArrayList<String> stringArrayList = new ArrayList<>();
        boolean isPartVideoList = false;
        // Any exception from the lookups counts as missing cache and returns true.
        try {
            isPartVideoList = HasPlaybackSchedulePartListHelper.hasVideoPartList(lessonId, stringArrayList);
            if (stringArrayList.size() == 0) {
                return true;
            }
            for (String str : stringArrayList) {
                videoCaches = HasPlaybackSchedulePartListHelper.getVideoCacheList(lessonId, str, isPartVideoList);
                // Unlike in playOffline, this fallback query is limited to records with status 4.
                if (videoCaches == null) {
                    videoCaches = GuardCacheRouter.queryVideosByRealIdAndResourceAndStatus(str, lessonId, 4);
                }
                // Only a null result counts as missing; an empty list lets the loop go on to the
                // next part.
                if (videoCaches == null) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * 下载单个视频文件，失败时依次尝试下一个地址
     *
     * @param needDecrypt
     * @param lessonId
     * @param index            正在第几个
     * @param urlList          待下载的地址集合
     * @param downCallbackTips 具体提示语
     * @param callback
     */
    public void downloadPart(boolean needDecrypt, final String lessonId, final int index,
                             final List<String> urlList, final String downCallbackTips, final ResultCallback callback) {
        // Once all addresses are used up, the last tips value chooses the report tag: "" after an
        // "error" result and "download" otherwise. The report goes straight to PlaybackStats
        // without the network check in dispatchStatus, and an empty urlList fails at once using
        // the caller's downCallbackTips.
        if (index >= urlList.size()) {
            if ("error".equals(downCallbackTips)) {
                PlaybackStats.reportError(this.lessonId, online, "", 0, "文件下载失败", 0, 0);
            } else {
                PlaybackStats.reportError(this.lessonId, online, "download", 0, "文件下载失败", 0, 0);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("文件下载失败");
                }
            });
            return;
        }
        // Each attempt downloads the playlist at urlList[index]. The callback either posts a
        // non-empty url as success or recurses with index + 1; with three addresses that all fail,
        // the call with index 3 reports the failure.
        M3u8Helper.downloadPlaylist(needDecrypt, lessonId, urlList.get(index), new PairCallback<String, String>() {
            @Override
            public void onResult(final String url, String tips) {
                // An "error" tips value moves on to the next address even if a url was also
                // returned.
                if ("error".equals(tips)) {
                    //继续递归 下载下一个地址
                    downloadPart(needDecrypt, lessonId, index + 1, urlList, tips, callback);
                    return;
                }
                if (!TextUtils.isEmpty(url)) {//成功
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url);
                        }
                    });
                } else {//失败
                    //继续递归 下载下一个地址
                    downloadPart(needDecrypt, lessonId, index + 1, urlList, tips, callback);
                }
            }
        });
    }
}
