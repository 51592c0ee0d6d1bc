package app.network;

/** Looks up the addresses of a host and hands them to the callback. */
public interface RequestCallback {
    void onRequest(String host, CronetFlags.DnsQueryType queryType, CronetFlags.DnsCallback callback);
}
