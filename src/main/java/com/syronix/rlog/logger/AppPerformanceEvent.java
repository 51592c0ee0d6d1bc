package com.syronix.rlog.logger;

/**
 * A measured value (t1), with further measures in t2..t5.
 */
public class AppPerformanceEvent extends CommonBaseEvent {
    public AppPerformanceEvent(String name, long value) {
        super("performance", name);
        this.t1 = value;
    }
}
