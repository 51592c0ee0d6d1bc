package device.info;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

/**
 * The install's stored device id, one line in a file of the app's files folder. The first load of
 * an install writes a new random id, so every later load reads the same one.
 */
public final class CueSource {
    private static final String FILE_NAME = "device_id";
    private static final int ID_BYTES = 12;

    private final File file;

    private CueSource(File file) {
        this.file = file;
    }

    public static CueSource load(Context context) {
        CueSource source = new CueSource(new File(context.getFilesDir(), FILE_NAME));
        source.createIfMissing();
        return source;
    }

    /** The stored text, or "" when it can't be read. */
    public String readText() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private void createIfMissing() {
        synchronized (CueSource.class) {
            if (file.isFile()) {
                return;
            }
            byte[] bytes = new byte[ID_BYTES];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b & 0xff));
            }
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                Files.write(file.toPath(), (id + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Left missing: readText() then gives "" and the caller uses its placeholder.
            }
        }
    }
}
