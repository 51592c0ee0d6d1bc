// Stand-in for the maker's OAID library (com.dradenor.oaid.impl.OaidProviderFactory): takes the
// certificate that the vendor id service checks the app by.
package com.dradenor.oaid.impl;

public final class OaidProviderFactory {
    private static volatile String msaCert;

    private OaidProviderFactory() {
    }

    public static void setMsaCert(String certificate) {
        msaCert = certificate;
    }
}
