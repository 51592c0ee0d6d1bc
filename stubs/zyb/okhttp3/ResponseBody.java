// Stand-in for the maker's repackaged OkHttp (zyb.okhttp3): a thin wrapper that hands each call on
// to real OkHttp 4 (okhttp3). Where the callers use the repackaged short names, those are kept
// beside the usual ones.
package zyb.okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody implements Closeable {
    final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public long contentLength() {
        return delegate.contentLength();
    }

    public InputStream byteStream() {
        return delegate.byteStream();
    }

    public byte[] bytes() throws IOException {
        return delegate.bytes();
    }

    public String string() throws IOException {
        return delegate.string();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
