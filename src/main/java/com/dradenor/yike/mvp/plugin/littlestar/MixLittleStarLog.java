package com.dradenor.yike.mvp.plugin.littlestar;

import logging.Logger2;

/** The mix little-lecturer's log. */
public final class MixLittleStarLog {
    public static final Logger2 L = new Logger2("MixLittleStar", true);

    private MixLittleStarLog() {
    }
}
