package com.syronix.rlog.logger;

/**
 * One remote-log event: its kind, name and time, a number of measures (t1..t5) and free texts.
 * Events are stored as JSON lines, so every field is plain.
 */
public class CommonBaseEvent {
    protected String type;
    protected String name;
    protected long time;
    protected long t1;
    protected long t2;
    protected long t3;
    protected long t4;
    protected long t5;
    protected String ext1;
    protected String ext2;
    protected String content;
    protected String errorReason;
    protected int errorCode;
    protected transient boolean immediately;

    public CommonBaseEvent(String type, String name) {
        this.type = type;
        this.name = name;
        this.time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }

    public long getT1() {
        return t1;
    }

    public long getT2() {
        return t2;
    }

    public void setT2(long t2) {
        this.t2 = t2;
    }

    public long getT3() {
        return t3;
    }

    public void setT3(long t3) {
        this.t3 = t3;
    }

    public long getT4() {
        return t4;
    }

    public void setT4(long t4) {
        this.t4 = t4;
    }

    public long getT5() {
        return t5;
    }

    public void setT5(long t5) {
        this.t5 = t5;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An immediate event is sent at once instead of with the next batch.
     */
    public void sendImmediately(boolean immediately) {
        this.immediately = immediately;
    }

    public boolean isImmediately() {
        return immediately;
    }
}
