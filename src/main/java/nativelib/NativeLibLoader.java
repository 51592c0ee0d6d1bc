package nativelib;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library: from the app's own native library folder when the file is there,
 * else by name from the system's library path. Failure is an UnsatisfiedLinkError, as with
 * System.loadLibrary.
 */
public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    public static void load(Context context, String libName) {
        String dir = context == null ? null : context.getApplicationInfo().nativeLibraryDir;
        if (dir != null) {
            File file = new File(dir, System.mapLibraryName(libName));
            if (file.isFile()) {
                System.load(file.getAbsolutePath());
                return;
            }
        }
        System.loadLibrary(libName);
    }
}
