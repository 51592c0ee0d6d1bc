// Stand-in for the maker's OAID library (com.dradenor.oaid.OaidResult): the device's advertising
// id from the vendor's id service, if the device has one.
package com.dradenor.oaid;

public class OaidResult {
    private final boolean supported;
    private final String oaid;

    public OaidResult(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    public boolean isSupported() {
        return supported;
    }

    public String getOAID() {
        return oaid;
    }
}
