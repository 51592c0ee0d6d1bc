// Stand-in for the maker's repackaged OkHttp (zyb.okhttp3): a thin wrapper that hands each call on
// to real OkHttp 4 (okhttp3). Where the callers use the repackaged short names, those are kept
// beside the usual ones.
package zyb.okhttp3;

import java.net.URL;

public final class Request {
    final okhttp3.Request delegate;

    Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public HttpUrl url() {
        return new HttpUrl(delegate.url());
    }

    /** The url (repackaged name). */
    public HttpUrl ss46() {
        return url();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder delegate;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder url(String url) {
            delegate.url(url);
            return this;
        }

        /** Sets the url (repackaged name). */
        public Builder mvgn4(String url) {
            return url(url);
        }

        public Builder url(URL url) {
            delegate.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            delegate.url(url.delegate);
            if (url.resolvedFor != null) {
                int port = url.delegate.port();
                delegate.header("Host", port == okhttp3.HttpUrl.defaultPort(url.delegate.scheme())
                        ? url.resolvedFor : url.resolvedFor + ":" + port);
            }
            return this;
        }

        /** Adds a header line (repackaged name). */
        public Builder __od(String name, String value) {
            delegate.addHeader(name, value);
            return this;
        }

        /** Sets a header, replacing any with that name (repackaged name). */
        public Builder ssss(String name, String value) {
            delegate.header(name, value);
            return this;
        }

        /** Removes the headers with that name (repackaged name). */
        public Builder fKGIbU(String name) {
            delegate.removeHeader(name);
            return this;
        }

        public Builder post(RequestBody body) {
            delegate.post(body.toOkHttp());
            return this;
        }

        /** Makes it a POST of this body (repackaged name). */
        public Builder PFikckFn(RequestBody body) {
            return post(body);
        }

        public Request build() {
            return new Request(delegate.build());
        }

        /** Builds the request (repackaged name). */
        public Request cxd() {
            return build();
        }
    }
}
