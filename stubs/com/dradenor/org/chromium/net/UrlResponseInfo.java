// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.UrlResponseInfo): what a
// response was.
package com.dradenor.org.chromium.net;

public abstract class UrlResponseInfo {
    public abstract int getHttpStatusCode();

    public abstract String getNegotiatedProtocol();

    public abstract String getProxyServer();
}
