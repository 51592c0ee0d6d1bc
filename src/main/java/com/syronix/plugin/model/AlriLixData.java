package com.syronix.plugin.model;

/**
 * One request to the H5 plugin controller, most often read from a lesson signal: what to do
 * (opType 1 open, 3 pass data to the open page, 5 close), which page (url and plugin id pid), the
 * data handed to the page, the signal it came from, and where the page goes.
 */
public class AlriLixData {
    public static final int OP_OPEN = 1;
    public static final int OP_DATA = 3;
    public static final int OP_CLOSE = 5;

    public int opType;
    public int pid;
    public String url;
    /** The JSON handed to the page. */
    public String data;
    /** The signal's own data, when data was rewritten (a pk round passes both). */
    public String rawData;
    public int signo;
    public long msgId;
    /** Shown in the lecture area (display.liveArea 1) rather than over the whole screen. */
    public boolean inLectureArea;
    /** Fills the screen. */
    public boolean fullScreen = true;
    /** Laid above every other plugin page. */
    public boolean levelTop;

    @Override
    public String toString() {
        return "AlriLixData{opType=" + opType + ", pid=" + pid + ", url='" + url + "', signo=" + signo + ", msgId=" + msgId + "}";
    }
}
