package com.baidu.homework.livecommon.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/** Reads Android system properties (ro.*), "" when unset or unreadable. */
public final class SystemPropertyUtil {

    private SystemPropertyUtil() {
    }

    public static String getSystemProperty(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        } catch (Throwable ignored) {
            // fall back to getprop
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (IOException | SecurityException e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
