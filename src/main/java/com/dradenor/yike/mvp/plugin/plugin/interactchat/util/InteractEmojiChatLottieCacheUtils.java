package com.dradenor.yike.mvp.plugin.plugin.interactchat.util;

import com.welralix.lottie.i0i6;

/** The chat emoji animations: how a load of one is heard. */
public final class InteractEmojiChatLottieCacheUtils {
    private InteractEmojiChatLottieCacheUtils() {
    }

    /** Hears one emoji animation's load: its start (from the cache or not), its failure, its result. */
    public interface LoadListener {
        void onLoadStart(String url, boolean fromCache);

        void onLoadError(Throwable error);

        void onLoadResult(i0i6 composition, boolean autoPlay);
    }
}
