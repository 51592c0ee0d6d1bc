package com.baidu.homework.router.hybridimpl;

import android.text.TextUtils;

import com.syronix.arc.gate.Arc;

import app.hybrid.LogReporter;

/** The web pages' log lines, into the app's "hall" log. */
public class LogReportImpl implements LogReporter {
    @Override
    public void onLogReport(String module, String log, String... other) {
        String extra = other == null ? "" : TextUtils.join(",", other);
        Arc.writeLogWithType("hall", 2, module, log, extra, "", "");
    }
}
