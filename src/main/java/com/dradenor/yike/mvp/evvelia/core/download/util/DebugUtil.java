package com.dradenor.yike.mvp.evvelia.core.download.util;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.util.ToastUtil;

/**
 * Download tips for QA and debug builds only.
 */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static void debugToast(String text) {
        if (AppInitializer.isQaOrDebug()) {
            ToastUtil.showToastText(text);
        }
    }
}
