package com.dradenor.yike.mvp.container.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 课堂内交给容器的公共参数，课堂结束时释放。
 */
public class CommonParamUtil {
    private static CommonParamUtil instance;
    private final Map<String, String> params = new HashMap<>();

    public static synchronized CommonParamUtil getInstance() {
        if (instance == null) {
            instance = new CommonParamUtil();
        }
        return instance;
    }

    public void release() {
        params.clear();
    }
}
