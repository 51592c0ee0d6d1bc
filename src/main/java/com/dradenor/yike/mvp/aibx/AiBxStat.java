package com.dradenor.yike.mvp.aibx;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * AI 伴学的统计事件。
 */
public class AiBxStat {
    /** 课前 AI 伴学页的操作 */
    public static final StatEvent AIBX_002 = new StatEvent("AI伴学课前页操作", "AIBX_002", StatReporter.aibxModuleName);

    private AiBxStat() {
    }
}
