package com.syronix.baseutil;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.PlutoAntispam;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signing core of the anti-spam check. It holds the key that the server handed to this
 * process (kept in the process's anti-spam preferences) and the time from which signing counts. A
 * sign is the MD5 of the sorted "name=value" parameters, the key and the seconds since the sign
 * time.
 */
final class AssetPathResolver {
    private static final String KEY_RANDOM = "antispam_key";
    private static volatile InitState state = InitState.NOT_INIT;
    private static volatile long startTime;
    private static volatile String randomKey;
    private static volatile StatReporter statReporter;

    private AssetPathResolver() {
    }

    static void setStatReporter(StatReporter reporter) {
        statReporter = reporter;
    }

    /**
     * Loads the stored key, or asks the server for one; blocks while asking.
     */
    static synchronized void init() {
        if (state == InitState.END && !TextUtils.isEmpty(randomKey)) {
            return;
        }
        state = InitState.INIT_RUNNING;
        String key = AntispamPrefs.getValue(KEY_RANDOM);
        if (TextUtils.isEmpty(key)) {
            try {
                PlutoAntispam response = AntispamRequester.requestPlutoAntispam(AntispamPrefs.getProcessName());
                key = response == null ? null : response.key;
            } catch (Exception e) {
                key = null;
            }
            if (TextUtils.isEmpty(key)) {
                key = AntispamRequester.getDefaultKey();
            }
            if (!TextUtils.isEmpty(key)) {
                AntispamPrefs.putValue(KEY_RANDOM, key);
            }
        }
        randomKey = key;
        state = InitState.END;
        report(TextUtils.isEmpty(key) ? "antispam_init_fail" : "antispam_init_success");
    }

    /**
     * Drops the key so that the next init asks for a new one, and signs from startTime on.
     */
    static synchronized void reset(long elapsedRealtime) {
        AntispamPrefs.putValue(KEY_RANDOM, "");
        randomKey = null;
        state = InitState.NOT_INIT;
        startTime = elapsedRealtime;
    }

    static boolean isInitSuccess() {
        return state == InitState.END && !TextUtils.isEmpty(randomKey);
    }

    static String getRandomKey() {
        return randomKey == null ? "" : randomKey;
    }

    static void setStartTime(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }

    static String getSign(List<String> params, long nowElapsed) {
        List<String> sorted = params == null ? new ArrayList<String>() : new ArrayList<>(params);
        Collections.sort(sorted);
        StringBuilder text = new StringBuilder();
        for (String param : sorted) {
            text.append(param).append('&');
        }
        text.append(getRandomKey()).append('&').append(Math.max(0L, nowElapsed - startTime) / 1000L);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            report("antispam_sign_fail");
            return "";
        }
    }

    static String getSign(List<String> params) {
        return getSign(params, android.os.SystemClock.elapsedRealtime());
    }

    private static void report(String event) {
        StatReporter reporter = statReporter;
        if (reporter != null) {
            reporter.statEvent(event, "process", String.valueOf(AntispamPrefs.getProcessName()));
        }
    }
}
