package listener;

import android.util.Log;

/** What an emoji animation load does on start and on error when its listener adds nothing: log it. */
public final class LoadListenerDefaults {
    private LoadListenerDefaults() {
    }

    public static void notifyStart(Object listener, String url, boolean fromCache) {
        Log.d("EmojiLoad", "start " + url + " cache=" + fromCache);
    }

    public static void notifyError(Object listener, Throwable error) {
        Log.e("EmojiLoad", "error", error);
    }
}
