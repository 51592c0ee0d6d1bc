// Stand-in for the maker's request-timing library (com.dradenor.net.perf.IHttpPerfConfig): the
// device ids that timing reports carry.
package com.dradenor.net.perf;

public interface IHttpPerfConfig {
    String getDid();

    String getCuid();

    String getAdid();
}
