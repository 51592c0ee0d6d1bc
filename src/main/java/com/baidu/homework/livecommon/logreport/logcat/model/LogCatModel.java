package com.baidu.homework.livecommon.logreport.logcat.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One log record for the log reporter: its tag and category, when it was made and its key-value
 * data; the reporter sends a batch of them as JSON.
 */
public class LogCatModel implements Serializable {
    public String tag;
    public String category;
    public long time;
    public Map data;

    public LogCatModel(String tag, String category) {
        this.tag = tag;
        this.category = category;
        this.time = System.currentTimeMillis();
    }

    public void setData(Map data) {
        this.data = data;
    }
}
