/*
 * Process-wide singleton that sets up player creation and log collection. init stores the config,
 * replaces an empty user or lesson id with a default, and restarts the log task when needLog is
 * set. For a null or ZYB core type, init also swaps in a new ZybPlayerFactory. Both createPlayer
 * overloads delegate to that factory and throw if none is installed. release frees the factory,
 * stops the log task and clears the config, so init must run again before the next createPlayer.
 */
package app.player2;

import android.text.TextUtils;

import app.api.PlayerKind;
import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.PlayerConfig2;
import logcollector.LogCollectorHub;
import logging.Logger2;

import java.io.File;

public class VideoPlayerManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the log task this manager started, or null; stopLogTask uses it to stop that task.
     */
    private String taskName;
    private static final VideoPlayerManager instance = new VideoPlayerManager();
    /**
     * Absolute path of the videoPlayCache folder under the DATA directory, computed once when the
     * class is initialised; aiVideoCacheDir below is built the same way.
     */
    static final String videoCacheDir = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA),
            "videoPlayCache").getAbsolutePath();
    static final String aiVideoCacheDir = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA),
            "aiVideoPlayCache").getAbsolutePath();
    private PlayerConfig2 config;

    private PlayerFactory playerFactory;

    private VideoPlayerManager() {
    }

    private void stopLogTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so with no recorded task there is nothing to
        // stop.
        if (!TextUtils.isEmpty(taskName)) {
            LogCollectorHub.getInstance().stopTask(taskName);
            Logger2.INSTANCE.e("UnionVideo", "sdk stop log task, name = " + taskName);
        }
    }

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public BasePlayer createPlayer(UnionPlayerView videoRender, UnionPlayerView audioRender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoRender, audioRender}, this, changeQuickRedirect, false, 27214, new Class[]{UnionPlayerView.class, UnionPlayerView.class}, BasePlayer.class);
        if (result.isSupported) {
            return (BasePlayer) result.result;
        }
        if (playerFactory == null) {
            throw new RuntimeException("UnionVideo：需要先调用init方法");
        }
        // Same as the four-argument overload with both live flags set to false.
        return playerFactory.createPlayer(videoRender, audioRender, false, false);
    }

    public BasePlayer createPlayer(UnionPlayerView videoRender, UnionPlayerView audioRender, boolean liveRawDataEnabled, boolean liveInputStreamEnabled) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoRender, audioRender, liveRawDataEnabled ? (byte) 1 : (byte) 0, liveInputStreamEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 27215, new Class[]{UnionPlayerView.class, UnionPlayerView.class, Boolean.TYPE, Boolean.TYPE}, BasePlayer.class);
        if (result.isSupported) {
            return (BasePlayer) result.result;
        }
        if (playerFactory == null) {
            throw new RuntimeException("UnionVideo：需要先调用init方法");
        }
        return playerFactory.createPlayer(videoRender, audioRender, liveRawDataEnabled, liveInputStreamEnabled);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the factory after releasing it makes a later createPlayer throw instead of
        // handing out players from a released factory.
        if (playerFactory != null) {
            playerFactory.release();
            playerFactory = null;
        }
        stopLogTask();

        config = null;
        taskName = null;
    }

    /**
     * 初始化各个播放器SDK的全局方法
     */
    public void init(PlayerConfig2 config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 27213, new Class[]{PlayerConfig2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.config = config;

        // this.config is the caller's own object, so the default "100000" is written into it as
        // well.
        if (TextUtils.isEmpty(config.userId)) {
            this.config.userId = "100000";
        }
        if (TextUtils.isEmpty(config.lessonId)) {
            this.config.lessonId = "100000";
        }
        // Any task left by an earlier init is stopped first, so repeated init calls do not leave
        // an older task running beside the new one.
        stopLogTask();
        if (config.needLog) {
            // A current-millisecond suffix gives each init its own task name.
            taskName = "union_player_task_" + System.currentTimeMillis();
            LogCollectorHub
                    .getInstance()
                    .startTask(taskName, null, true, null, "uid", config.userId,
                            "roomId", config.lessonId, "logId", "player_" + config.pid,
                            "type", "player");
            Logger2.INSTANCE.e("UnionVideo", "sdk start log task, name = " + taskName);
        }

        // Any other core type keeps whatever factory is already installed, which is null if
        // nothing was installed before.
        if (this.config.coreType == null || this.config.coreType == PlayerKind.ZYB) {
            // The previous factory's release runs before it is replaced, so a second init still
            // releases it.
            if (playerFactory != null) {
                playerFactory.release();
            }
            playerFactory = new ZybPlayerFactory(this.config);
        }

    }
}
