/*
 * Installs the Cocos engine and resource package for an AI interactive lesson and reports the
 * result through a two-method callback. doCocosInstall checks the course and lesson to decide
 * whether the in-house Cocos path applies. If it does not apply, or if the copy switch is on, it
 * reports success at once. Otherwise it gives the manager the download data and starts the engine
 * move task, whose listener routes to installSuccess or installError. Both of these clear the
 * manager before calling back, so the manager built for one call is released on each path that
 * reaches the callback.
 */
package com.dradenor.course_ai.container;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.util.RuntimeStatUtils;
import com.dradenor.yike.mvp.event.RecordEvent;
import com.dradenor.yike.mvp.evvelia.mix.StatLogger;

/**
 * 类描述: ai互动中的提取方法合集
 */
public class AiExtractMethodHelper {
    /**
     * Static hook read by every PatchProxy.proxy call here; when a patch reports the call as
     * supported, the method returns at once without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives exactly one of onSuccess or onError per install that runs to completion; the
     * callback may be null.
     */
    public interface CocosInstallCallback {
        void onSuccess();

        void onError();
    }


    /**
     * 安装ai场景的资源cpk
     */
    public static void doCocosInstall(Activity activity, final long courseId, final long lessonId, CocosInstallCallback cocosInstallCallback) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), cocosInstallCallback}, null, changeQuickRedirect, true, 31017, new Class[]{Activity.class, Long.TYPE, Long.TYPE, CocosInstallCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // A new manager is built on every call, including paths that never install anything,
        // because installSuccess clears it on those paths too.
        final CocosInstallManager cocosInstallManager = new CocosInstallManager(activity);

        //安装cocos引擎和资源包
        StatLogger.EnterRoomLog.logDebug("AiExtractMethodHelper installRecordCpk 安装ai cpk(cocos运行程序包)");
        // Captured once and read later inside the listener, so the reported spendTime covers the
        // whole move task from this point to its success.
        final long startTime = System.currentTimeMillis();
        boolean useCocos = AiCocosContainerUtil.isUseZybCocos(courseId, lessonId);
        if (useCocos) {
            LiveTrace.LiveLog.logStart("自研cocos安装");
            StatLogger.EnterRoomLog.logDebug("AiExtractMethodHelper cocosNaEngine start ai");
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getFJV_003(),courseId,lessonId);

            // With this switch on, the method reports success without giving the manager any
            // download data or starting the move task.
            boolean cpyCocos = SwitchConfig.Switches.getSwitch(courseId, lessonId, SwitchConfig.Switches.Key.cosCpy);
            if (cpyCocos) {
                StatLogger.EnterRoomLog.logDebug("AiExtractMethodHelper cocos不移动 ai ");
                installSuccess(cocosInstallManager, cocosInstallCallback);
                return;
            }
            // Course and lesson data must be set before the move task starts, so the task knows
            // what to download.
            cocosInstallManager.setDownData(courseId, lessonId);
            cocosInstallManager.moveTaskForNaCocosEngine(87, new CocosInstallManager.IStatusListener() {
                @Override
                public void onInstallSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31022, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    LiveTrace.LiveLog.logSuccess("自研cocos安装");
                    StatLogger.EnterRoomLog.logDebug("AiExtractMethodHelper cocosNaEngine success ai ");
                    // spendTime is the elapsed milliseconds as a string; for example, a start at
                    // 1000 and a finish at 1750 reports "750".
                    StatLogger.EnterRoomStatCodes.reportStat(StatLogger.EnterRoomStatCodes.COCOS_INIT, courseId, lessonId, "isZYBCocos", "1", "spendTime", (System.currentTimeMillis() - startTime) + "");

                    installSuccess(cocosInstallManager, cocosInstallCallback);
                }

                @Override
                public void onInstallFailure(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 31023, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    StatLogger.EnterRoomLog.logError("AiExtractMethodHelper cocosNaEngine failure ai");
                    // The failure message is not passed on; the callback only learns that the
                    // install failed.
                    installError(cocosInstallManager, cocosInstallCallback);
                }
            });
        } else {
            // 不使用自研cocos时，不下载和不安装资源包，直接当下载和安装成功处理
            StatLogger.EnterRoomLog.logError("AiExtractMethodHelper 包名不符合安装CPK，或者没有cocos互动题 ai");
            // The manager is still cleared here even though it was never used.
            installSuccess(cocosInstallManager, cocosInstallCallback);
        }
    }

    /**
     * Clears the manager before notifying, so the callback runs after the manager has released its
     * resources.
     */
    private static void installSuccess(CocosInstallManager cocosInstallManager, CocosInstallCallback cocosInstallCallback) {
        if (PatchProxy.proxy(new Object[]{cocosInstallManager, cocosInstallCallback}, null, changeQuickRedirect, true, 31018, new Class[]{CocosInstallManager.class, CocosInstallCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        //安装完成后，不管成功失败都清理manager资源
        if (cocosInstallManager != null) {
            cocosInstallManager.clearResource();
        }
        if (cocosInstallCallback != null) {
            cocosInstallCallback.onSuccess();
        }
    }

    /**
     * Mirrors installSuccess, clearing first and then notifying, but calls onError; it is reached
     * only from the listener's failure path.
     */
    private static void installError(CocosInstallManager cocosInstallManager, CocosInstallCallback cocosInstallCallback) {
        if (PatchProxy.proxy(new Object[]{cocosInstallManager, cocosInstallCallback}, null, changeQuickRedirect, true, 31019, new Class[]{CocosInstallManager.class, CocosInstallCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        //安装完成后，不管成功失败都清理manager资源
        if (cocosInstallManager != null) {
            cocosInstallManager.clearResource();
        }
        if (cocosInstallCallback != null) {
            cocosInstallCallback.onError();
        }
    }
}
