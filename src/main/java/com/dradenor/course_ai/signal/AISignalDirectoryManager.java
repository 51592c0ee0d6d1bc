package com.dradenor.course_ai.signal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lcs.model.LcsModel;
import logging.Logger2;

/**
 * AI 课的录播信令：信令文件每行一条信令（JSON），sig_time 为其在视频里的毫秒数；按时间排序后保存。
 * 课堂外（下载任务）异步读取，课堂内没有读过时同步读取。
 */
public class AISignalDirectoryManager {
    private static final Logger2 L = new Logger2("AISignalDirectory", true);

    private static String loadedKey;
    private static List<LcsModel> signals = new ArrayList<>();
    private static boolean rustOpenConnect;

    private AISignalDirectoryManager() {
    }

    private static String key(long courseId, long lessonId, String path) {
        return courseId + "_" + lessonId + "_" + path;
    }

    /** Reads the signal file off the main thread; the callback gets the signals, or null when none could be read. */
    public static void initOutOfRoom(final ResultCallback<Object> callback, final long courseId, final long lessonId,
                                     long signalId, final String signalFilePath, boolean rustOpen) {
        rustOpenConnect = rustOpen;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LcsModel> read = readSignals(signalFilePath);
                synchronized (AISignalDirectoryManager.class) {
                    if (read != null) {
                        signals = read;
                        loadedKey = key(courseId, lessonId, signalFilePath);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(read);
                        }
                    }
                });
            }
        }, "ai-signal-init").start();
    }

    /** In the room: reads the file now unless the same file was read before. */
    public static synchronized void initInRoomSync(long courseId, long lessonId, long liveRoomId, String signalFilePath, boolean rustOpen) {
        rustOpenConnect = rustOpen;
        String key = key(courseId, lessonId, signalFilePath);
        if (key.equals(loadedKey)) {
            return;
        }
        List<LcsModel> read = readSignals(signalFilePath);
        signals = read == null ? new ArrayList<LcsModel>() : read;
        loadedKey = read == null ? null : key;
        L.e("initInRoomSync", "liveRoomId=" + liveRoomId + " signals=" + signals.size());
    }

    public static synchronized List<LcsModel> getSignals() {
        return new ArrayList<>(signals);
    }

    /** The signals of the file in time order, or null when the file is missing, unreadable or empty. */
    static List<LcsModel> readSignals(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            L.e("readSignals", "no signal file: " + path);
            return null;
        }
        List<LcsModel> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                LcsModel model = LcsModel.parse(line);
                if (model != null) {
                    try {
                        model.sigTime = new JSONObject(line).optLong("sig_time");
                    } catch (JSONException e) {
                        continue;
                    }
                    list.add(model);
                }
            }
        } catch (IOException e) {
            L.e("readSignals", e);
            return null;
        }
        if (list.isEmpty()) {
            return null;
        }
        Collections.sort(list, new Comparator<LcsModel>() {
            @Override
            public int compare(LcsModel a, LcsModel b) {
                return Long.compare(a.sigTime, b.sigTime);
            }
        });
        return list;
    }

    public static synchronized void release() {
        signals = new ArrayList<>();
        loadedKey = null;
    }
}
