package resolver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.NetListener;
import net.NetRequest2;

import callback.PairCallback;
import crypto.M3u8Helper;
import playback.PlaybackRequestListener;

/**
 * Resolves the video of the full-screen player: a plain URL plays as it is; an encrypted one has
 * its playlist downloaded and decrypted to a local file first. The result (or the failure) is
 * handed to the listener on the main thread.
 */
public class AssetPathResolver {
    private final Context context;
    private final String videoName;
    private final String sourceUrl;
    private final String videoPlayKey;
    private final boolean encrypted;
    private final int playStatus;
    private final int currentTime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AssetPathResolver(Context context, String videoName, String sourceUrl, String videoPlayKey,
                             boolean encrypted, int playStatus, int currentTime) {
        this.context = context;
        this.videoName = videoName;
        this.sourceUrl = sourceUrl;
        this.videoPlayKey = videoPlayKey;
        this.encrypted = encrypted;
        this.playStatus = playStatus;
        this.currentTime = currentTime;
    }

    public void load(final PlaybackRequestListener listener) {
        if (TextUtils.isEmpty(sourceUrl)) {
            post(listener, null, "error", "视频地址为空");
            return;
        }
        if (!encrypted) {
            post(listener, videoOf(sourceUrl), null, null);
            return;
        }
        M3u8Helper.downloadPlaylist(true, videoPlayKey, sourceUrl, new PairCallback<String, String>() {
            @Override
            public void onResult(String playlistPath, String status) {
                if (TextUtils.isEmpty(playlistPath)) {
                    post(listener, null, "error".equals(status) ? "error" : "download", "下载解密保存m3u8失败");
                } else {
                    post(listener, videoOf(playlistPath), null, null);
                }
            }
        });
    }

    /** What the player is given: the path to play, the title, and where and how to start. */
    private NetListener videoOf(String path) {
        NetListener video = new NetListener();
        video.videoPath = path;
        video.videoUrl = path;
        video.playUrls.add(path);
        video.title = videoName;
        video.lessonName = videoName;
        video.startPosition = currentTime;
        // playStatus 1 was playing: start playing (playMode 0); any other state starts paused.
        video.playMode = playStatus == 1 ? 0 : 1;
        video.isEncryption = encrypted;
        return video;
    }

    private void post(final PlaybackRequestListener listener, final NetListener video, final String status, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (video != null) {
                    listener.onRequest(new NetRequest2(), video);
                } else {
                    listener.onStatus(sourceUrl, status, message);
                }
            }
        });
    }
}
