package com.syronix.arc.gate;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** Test helper: packs a log type through Arc and reads back what the zip holds. */
public final class ArcLogs {
    private ArcLogs() {
    }

    /** The lines of the type's log that were still waiting to be sent, or "" when there were none. */
    public static String packed(String type) {
        File zip = Arc.logWannaToCloudWithType(type);
        if (zip == null) {
            return "";
        }
        try (ZipFile file = new ZipFile(zip)) {
            return new String(file.getInputStream(file.getEntry(type + ".log")).readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
