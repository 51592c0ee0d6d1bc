package com.syronix.action;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own hybrid actions (those marked with a front-end action name), and their classes.
 */
public final class HybridCorebusActionManager {
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("liveNlog", "com.syronix.airclass.live.log.LiveNLogAction");
        ACTIONS.put("getBrightness", "com.baidu.homework.action.ScreenBrightnessCurrentAction");
        ACTIONS.put("setBrightness", "com.baidu.homework.action.ScreenBrightnessSetAction");
        ACTIONS.put("QRCodeScan", "com.baidu.homework.action.QRCodeScanAction");
        ACTIONS.put("webviewTopHeight", "com.baidu.homework.action.WebviewTopHeightAction");
        ACTIONS.put("mediaChooseVideo", "com.baidu.homework.action.MediaChooseVideoAction");
        ACTIONS.put("readOCRResult", "com.baidu.homework.action.OCRReadResultAction");
        ACTIONS.put("jumpToPdfSharePage", "com.syronix.airclass.gsxz.pdf.action.PDFShowAction");
        ACTIONS.put("updateVirtualHuman", "com.dradenor.yike.mvp.aiwrite.UpdateVirtualHumanAction");
    }

    private HybridCorebusActionManager() {
    }

    public static String getActionClassName(String name) {
        return name == null ? null : ACTIONS.get(name);
    }
}
