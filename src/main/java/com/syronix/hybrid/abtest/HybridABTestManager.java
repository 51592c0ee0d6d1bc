package com.syronix.hybrid.abtest;

/**
 * Features of the hybrid resource loader that the app turns on: brotli-compressed resources and
 * reading resources out of tar packages.
 */
public final class HybridABTestManager {
    private static volatile boolean brotli;
    private static volatile boolean readFromTar;

    private HybridABTestManager() {
    }

    public static void enableBrotli() {
        brotli = true;
    }

    public static void enableReadFromTar() {
        readFromTar = true;
    }

    public static boolean isBrotliEnabled() {
        return brotli;
    }

    public static boolean isReadFromTarEnabled() {
        return readFromTar;
    }
}
