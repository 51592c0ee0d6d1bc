// Stand-in for the maker's request-timing library (com.dradenor.net.perf.HttpPerfMeter): the
// figures of one measured request by name ("url", ...).
package com.dradenor.net.perf;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpPerfMeter {
    private final Map<String, String> data = new LinkedHashMap<>();

    public String getPerfData(String key) {
        return data.get(key);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
