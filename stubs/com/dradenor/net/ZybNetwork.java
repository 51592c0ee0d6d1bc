// Stand-in for the maker's net library (com.dradenor.net.ZybNetwork): the switch of its monitor
// mode, in which the library would record every request for inspection.
package com.dradenor.net;

public final class ZybNetwork {
    private static final ZybNetwork INSTANCE = new ZybNetwork();
    private volatile boolean monitorMode;

    private ZybNetwork() {
    }

    public static ZybNetwork getInstance() {
        return INSTANCE;
    }

    public void enterMonitorMode() {
        monitorMode = true;
    }

    public void exitMonitorMode() {
        monitorMode = false;
    }
}
