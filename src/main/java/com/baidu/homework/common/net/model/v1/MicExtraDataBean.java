package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** What a student on the mic sends along as JSON: whether their video is on. */
public class MicExtraDataBean implements Serializable {
    public int videoState;

    public MicExtraDataBean(int videoState) {
        this.videoState = videoState;
    }
}
