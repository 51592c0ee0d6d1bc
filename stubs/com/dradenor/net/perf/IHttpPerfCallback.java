// Stand-in for the maker's request-timing library (com.dradenor.net.perf.IHttpPerfCallback): hears
// each measured request.
package com.dradenor.net.perf;

public interface IHttpPerfCallback {
    void onResult(boolean success, HttpPerfMeter meter);
}
