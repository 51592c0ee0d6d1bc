// Stand-in for the maker's CDN fallback library (com.dradenor.net.cdn.config.DefaultCDNConfig): the
// settings of CDN host fallback; apps override what differs.
package com.dradenor.net.cdn.config;

public class DefaultCDNConfig {

    public boolean enable() {
        return false;
    }

    /** Where the fallback rules are fetched from. */
    public String apiUrl() {
        return "";
    }

    public boolean supportRange() {
        return false;
    }

    /** The file that keeps the last fetched rules. */
    public String diskBackHostRulesPath() {
        return "";
    }

    /** The share of events of this type that are reported. */
    public float reportRate(String eventType) {
        return 0f;
    }
}
