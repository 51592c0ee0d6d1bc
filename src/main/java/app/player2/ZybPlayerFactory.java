/*
 * Sets up the player SDK singleton and hands out player controllers bound to given views. The
 * constructor stores the config model first, because buildConfig reads it, then passes the
 * application, pid, log directory path, user and lesson ids and the built config to
 * SetupPlayerSdk. createPlayer chooses between two controller types by a flag. release cleans up
 * the SDK and clears both references.
 */
package app.player2;

import android.app.Application;
import android.os.Build;

import appholder.LogHelper;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.PlayerConfig2;
import com.zyb.zybplayer.PlayerConfig;
import com.zyb.zybplayer.ZybPlayer;

import java.io.File;

public class ZybPlayerFactory implements PlayerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SDK singleton, set in the constructor and nulled by release.
     */
    private ZybPlayer player;
    /**
     * Source of pid, user, lesson and signal file. It is null after release, and createPlayer then
     * falls back to defaults.
     */
    private PlayerConfig2 videoModel;

    public ZybPlayerFactory(PlayerConfig2 model) {
        videoModel = model;
        final File logFile = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG);
        player = ZybPlayer.getInstance();
        Application application = AppInitializer.getApplication();
        player.SetupPlayerSdk(application, model.pid, logFile.getAbsolutePath(), model.userId, model.lessonId, buildConfig());
        LogHelper.Logger2.e("ZybUnionVideo", "zyb instance init, config = " + videoModel);
    }

    /**
     * Any connection that is not Wi-Fi is reported as "4g". The OS version is the SDK level as a
     * decimal string, so level 30 gives "30".
     */
    private PlayerConfig buildConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27292, new Class[0], PlayerConfig.class);
        if (result.isSupported) {
            return (PlayerConfig) result.result;
        }
        PlayerConfig config = new PlayerConfig();
        config.setAppId(videoModel.pid);
        config.setApp_name(AppInitializer.getAppId());
        config.setApp_version(AppInitializer.getVersionName());
        config.setDevice(Build.MODEL);
        config.setNet_type(NetUtils.isWifiConnected() ? "wifi" : "4g");
        config.setOs_version("" + Build.VERSION.SDK_INT);
        return config;
    }

    /**
     * With isUseNewPlayer, builds a VideoController from the model's pid and signal file, or from
     * "video" and an empty path when the model is null. Otherwise it builds a ZybVideoController
     * that takes only the two views.
     */
    @Override
    public BasePlayer createPlayer(UnionPlayerView primaryView, UnionPlayerView secondaryView, boolean isUseNewPlayer, boolean isUseCache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{primaryView, secondaryView, new Byte(isUseNewPlayer ? (byte) 1 : (byte) 0), new Byte(isUseCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27294, new Class[]{UnionPlayerView.class, UnionPlayerView.class, Boolean.TYPE, Boolean.TYPE}, BasePlayer.class);
        if (result.isSupported) {
            return (BasePlayer) result.result;
        }
        LogHelper.Logger2.e("ZybUnionVideo", "zyb instance create a player isUseNewPlayer= " + isUseNewPlayer + " isUseCache= " + isUseCache);
        if (isUseNewPlayer) {
            String productId = "video";
            String signalFile = "";
            if (videoModel != null) {
                productId = videoModel.pid;
                signalFile = videoModel.signalFile;
            }
            return new VideoController(primaryView, secondaryView, productId, signalFile, isUseCache);
        } else {
            return new ZybVideoController(primaryView, secondaryView);
        }
    }

    /**
     * Calls CleanupSDK on the singleton, then clears both fields; later createPlayer calls use the
     * default pid and signal file.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogHelper.Logger2.e("ZybUnionVideo", "zyb instance release");
        player.CleanupSDK();
        player = null;
        videoModel = null;
    }
}
