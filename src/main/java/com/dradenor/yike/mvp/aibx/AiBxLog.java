package com.dradenor.yike.mvp.aibx;

import logging.Logger2;

/**
 * AI 伴学的日志。
 */
public class AiBxLog {
    public static final Logger2 L = new Logger2("AiBx", true);

    private AiBxLog() {
    }
}
