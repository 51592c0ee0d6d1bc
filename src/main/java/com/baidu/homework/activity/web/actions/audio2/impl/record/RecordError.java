package com.baidu.homework.activity.web.actions.audio2.impl.record;

/** Why a recording stopped with an error. */
public enum RecordError {
    PERMISSION_DENIED,
    RECORD_ERROR
}
