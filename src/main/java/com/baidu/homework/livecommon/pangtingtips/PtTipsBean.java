package com.baidu.homework.livecommon.pangtingtips;

import java.io.Serializable;

/** A tip the teacher sends to auditing (旁听) students, signal 83220. */
public class PtTipsBean implements Serializable {
    /** The text shown. */
    public String content = "";
    /** How long it stays, in seconds; 0 or less means the default 5 s. */
    public int duration = 0;
}
