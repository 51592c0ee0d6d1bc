// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.RequestFinishedInfo): what a
// finished request took and gave.
package com.dradenor.org.chromium.net;

import java.util.Date;

public abstract class RequestFinishedInfo {
    public abstract Metrics getMetrics();

    public abstract CronetException getException();

    public abstract UrlResponseInfo getResponseInfo();

    /** The timings and byte counts of one request; null where unknown. */
    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getRequestEnd();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getResponseStart();

        public abstract boolean getSocketReused();

        public abstract Long getTotalTimeMs();

        public abstract Long getSentByteCount();

        public abstract Long getReceivedByteCount();

        /** The IPs the host resolved to, plain or as "@label@addresses". */
        public abstract String getResolvedIps();
    }
}
