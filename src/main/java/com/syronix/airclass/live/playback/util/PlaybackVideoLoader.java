/*
 * Prepares playback of one lesson's video. start creates a new request and a new NetListener,
 * copies layout and lesson fields from PlayInfo into the listener, reports a start, and asks
 * M3u8Helper to download the playlist. On success, the playlist path becomes the video URL and the
 * request and listener go to the PlaybackRequestListener. On failure, its onStatus is called and
 * statistics may be reported. Both outcomes are posted through a main-thread Handler. playerState
 * is the shared state: a download result is used only if the NetListener it captured is still the
 * current one.
 */
package com.syronix.airclass.live.playback.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import callback.PairCallback;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import playback.PlaybackRequestListener;
import crypto.M3u8Helper;
import playback.PlaybackStats;
import net.NetListener;
import net.NetRequest2;

/**
 * 回放视频加载管理器
 */

public class PlaybackVideoLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetRequest2 downloadTask;
    private NetListener playerState;
    private PlaybackRequestListener listener;
    private PlayInfo playInfo;
    private Context context;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
     * delivers the download result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public PlaybackVideoLoader(Context context, PlayInfo playInfo) {
        this.context = context;
        this.playInfo = playInfo;
    }

    public void start(PlaybackRequestListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18838, new Class[]{PlaybackRequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listener = listener;

        // Each start replaces the request, the player state and the listener. A result from an
        // earlier start is dropped once a newer start has replaced the player state.
        this.downloadTask = new NetRequest2();
        this.playerState = new NetListener();
        fetchDecryptKey();
    }

    private void fetchDecryptKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Captured in a final local so the callback can later compare it with the current
        // playerState.
        final NetListener netListener = playerState;
        netListener.avatarHeight = playInfo.avatarHeight;
        netListener.avatarWidth = playInfo.avatarWidth;
        // Only a splitScreenSwitch of exactly 1 turns split screen on; any other value, such as 0
        // or 2, leaves it off.
        netListener.splitScreen = playInfo.splitScreenSwitch == 1 ? true : false;
        // Starts empty, and nothing in this class sets it afterwards.
        netListener.decryptKey = "";
        netListener.lessonName = playInfo.lessonName;
        PlaybackStats.reportStart(playInfo.lessonId, true, null);

        M3u8Helper.downloadPlaylist(true, playInfo.videoPlayKey, playInfo.lessonVideo, new PairCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object playlistPath, Object status) {
                if (PatchProxy.proxy(new Object[]{playlistPath, status}, this, changeQuickRedirect, false, 18845, new Class[]{Object.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both results are cast to String, so each must be a String or null.
                handleResult((String) playlistPath, (String) status);
            }

            public void handleResult(String playlistPath, String status) {
                if (PatchProxy.proxy(new Object[]{playlistPath, status}, this, changeQuickRedirect, false, 18844, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A result from an earlier start is ignored once a newer start has replaced the state.
                if (netListener != playerState) {
                    return;
                }
                // There are three outcomes: status "error" reports with an empty net status, a
                // non-empty path succeeds, and an empty or null path reports with "download".
                if ("error".equals(status)) {
                    reportError("", 0, "下载解密保存m3u8失败");
                } else if (!TextUtils.isEmpty(playlistPath)) {
                    playerState.videoUrl = playlistPath;
                    notifyReady();
                } else {
                    reportError("download", 0, "下载解密保存m3u8失败");
                }
            }
        });
    }

    private void notifyReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NetListener netListener = playerState;
        // Without split screen the avatar size is set to zero, so the copied dimensions reach the
        // player only when split screen is on.
        if (!netListener.splitScreen) {
            netListener.avatarHeight = 0;
            netListener.avatarWidth = 0;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18846, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The fields are read when the Runnable runs, so a start call made after the post
                // but before it runs would hand over the newer objects.
                listener.onRequest(downloadTask, playerState);
            }
        });
    }

    private void reportError(final String netStatus, final int netType, final String msg) {
        if (PatchProxy.proxy(new Object[]{netStatus, new Integer(netType), msg}, this, changeQuickRedirect, false, 18841, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18847, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The listener always hears about the failure, even when the statistics call below
                // is skipped.
                listener.onStatus(playInfo.lessonId, netStatus, msg);
                // Statistics are skipped for an empty net status, which is the "error" branch, and
                // for "download" while offline; for example, an empty playlist path with no
                // connection is not reported, but with a connection it is.
                if ("".equals(netStatus) || (!NetUtils.isNetworkConnected() && "download".equals(netStatus))) return;
                PlaybackStats.reportError(playInfo.lessonId, true, netStatus, netType, msg, 0, 0);
            }
        });
    }
}
