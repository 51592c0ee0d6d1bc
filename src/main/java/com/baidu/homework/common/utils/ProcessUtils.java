package com.baidu.homework.common.utils;

import android.app.Application;
import android.content.Context;

/** The name of the process this code runs in. */
public class ProcessUtils {
    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }
}
