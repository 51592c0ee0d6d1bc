// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.CronetEngine): the network
// engine and its DNS lookups.
package com.dradenor.org.chromium.net;

import java.util.concurrent.Executor;

public abstract class CronetEngine {

    public abstract DnsResolver newDnsResolver(String host, DnsResolver.Callback callback, Executor executor);

    /** One DNS lookup of a host. */
    public abstract static class DnsResolver {
        /** Hears the result: an error code, the host and its addresses. */
        public interface Callback {
            void onResult(int errorCode, String host, String[] addresses);
        }

        public abstract void setSkipZybDnsRules(boolean skip);

        public abstract void resolveIPv4();
    }
}
