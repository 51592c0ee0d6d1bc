// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.IM3u8CacheCallback): hears whether an m3u8 video was cached.
package com.dradenor.zms.callback;


public interface IM3u8CacheCallback {
    void onResult(boolean success);
}
