package com.baidu.homework.activity.web.actions.audio2.impl.record;

/** Why a page's audio could not play. */
public enum PlayError {
    PLAY_ERROR
}
