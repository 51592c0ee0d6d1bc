package com.syronix.rlog.logger;

/**
 * An error with its code and reason.
 */
public class AppErrorEvent extends CommonBaseEvent {
    public AppErrorEvent(String name, int errorCode) {
        super("error", name);
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
