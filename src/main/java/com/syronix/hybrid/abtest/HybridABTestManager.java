package com.syronix.hybrid.abtest;

/**
 * Features of the hybrid resource loader that the app turns on: brotli-compressed resources and
 * reading resources out of tar packages. The loader here reads plain files, so it uses neither.
 */
public final class HybridABTestManager {
    private HybridABTestManager() {
    }

    public static void enableBrotli() {
    }

    public static void enableReadFromTar() {
    }
}
