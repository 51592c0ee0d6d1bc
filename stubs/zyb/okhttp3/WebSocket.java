// Stand-in for the maker's repackaged OkHttp (zyb.okhttp3): a thin wrapper that hands each call on
// to real OkHttp 4 (okhttp3). Where the callers use the repackaged short names, those are kept
// beside the usual ones.
package zyb.okhttp3;

import okio.ByteString;

public interface WebSocket {
    boolean send(String text);

    boolean send(ByteString bytes);

    void cancel();
}
