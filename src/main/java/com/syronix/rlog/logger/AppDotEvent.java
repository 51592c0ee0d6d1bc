package com.syronix.rlog.logger;

/**
 * A usage mark.
 */
public class AppDotEvent extends CommonBaseEvent {
    public AppDotEvent(String name) {
        super("dot", name);
    }
}
