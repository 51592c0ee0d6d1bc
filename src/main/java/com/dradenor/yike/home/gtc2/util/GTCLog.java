package com.dradenor.yike.home.gtc2.util;

import logging.Logger2;

/**
 * Logger of the go-to-class page.
 */
public final class GTCLog {

    public static final Logger2 L = new Logger2("GTC", true);

    private GTCLog() {
    }
}
