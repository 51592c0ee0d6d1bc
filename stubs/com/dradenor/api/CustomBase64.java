// Stand-in for the maker's Base64 helper (com.dradenor.api.CustomBase64), kept for Android versions
// older than java.util.Base64; here it hands on to java.util.Base64.
package com.dradenor.api;

import java.util.Base64;

public final class CustomBase64 {

    private CustomBase64() {
    }

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }
}
