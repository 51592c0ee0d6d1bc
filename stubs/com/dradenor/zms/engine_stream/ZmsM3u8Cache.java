// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.ZmsM3u8Cache): caches an
// m3u8 video ahead of play. Fetching video is not rebuilt: each cache reports it did not complete.
package com.dradenor.zms.engine_stream;

import com.dradenor.zms.callback.IM3u8CacheCallback;

public class ZmsM3u8Cache {
    private final ZmsEngine engine;

    ZmsM3u8Cache(ZmsEngine engine) {
        this.engine = engine;
    }

    public void start(String cacheKey, int definition, String[] urls, long startTime, IM3u8CacheCallback callback) {
        if (callback != null) {
            engine.post(() -> callback.onResult(false));
        }
    }

    public void stop() {
    }
}
