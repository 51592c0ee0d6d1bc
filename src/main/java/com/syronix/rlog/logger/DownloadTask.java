package com.syronix.rlog.logger;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps remote-log events. Events wait in a batch that is written, one JSON line each, to
 * files/rlog/events.log when it is full or when an immediate event comes.
 */
public final class DownloadTask {
    private static final int BATCH = 20;
    private static final Gson GSON = new Gson();
    private static final List<CommonBaseEvent> PENDING = new ArrayList<>();

    private DownloadTask() {
    }

    public static void send(CommonBaseEvent event) {
        if (event == null) {
            return;
        }
        List<CommonBaseEvent> batch = null;
        synchronized (PENDING) {
            PENDING.add(event);
            if (event.isImmediately() || PENDING.size() >= BATCH) {
                batch = new ArrayList<>(PENDING);
                PENDING.clear();
            }
        }
        if (batch != null) {
            write(batch);
        }
    }

    public static File getLogFile() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return context == null ? null : new File(new File(context.getFilesDir(), "rlog"), "events.log");
        } catch (Throwable e) {
            return null;
        }
    }

    private static void write(List<CommonBaseEvent> batch) {
        File file = getLogFile();
        if (batch.isEmpty() || file == null || (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())) {
            return;
        }
        synchronized (DownloadTask.class) {
            try (Writer writer = new FileWriter(file, true)) {
                for (CommonBaseEvent event : batch) {
                    writer.write(GSON.toJson(event));
                    writer.write('\n');
                }
            } catch (IOException ignored) {
            }
        }
    }
}
