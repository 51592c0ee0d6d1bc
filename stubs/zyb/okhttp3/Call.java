// Stand-in for the maker's repackaged OkHttp (zyb.okhttp3): a thin wrapper that hands each call on
// to real OkHttp 4 (okhttp3). Where the callers use the repackaged short names, those are kept
// beside the usual ones.
package zyb.okhttp3;

import java.io.IOException;

public interface Call {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback callback);

    void cancel();

    boolean isCanceled();
}
