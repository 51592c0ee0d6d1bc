// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.WebSocketResponse): the answer
// that opened or refused a web socket.
package com.dradenor.org.chromium.net;

import java.util.List;
import java.util.Map;

public abstract class WebSocketResponse {
    public abstract int getHttpStatusCode();

    public abstract String getHttpStatusText();

    public abstract String getProtocol();

    public abstract List<Map.Entry<String, String>> getAllHeadersAsList();
}
