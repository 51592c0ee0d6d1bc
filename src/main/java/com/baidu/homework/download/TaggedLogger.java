package com.baidu.homework.download;

import android.util.Log;

import logging.Logger;

/** A logger with verbose lines besides the levels of Logger. */
public class TaggedLogger extends Logger {
    public TaggedLogger(String tag, boolean enabled) {
        super(tag, enabled);
    }

    public void v(String subTag, Object... messages) {
        write(Log.VERBOSE, subTag, messages);
    }
}
