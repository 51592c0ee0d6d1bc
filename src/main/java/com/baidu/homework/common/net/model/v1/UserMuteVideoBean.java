package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class UserMuteVideoBean implements Serializable {
    public long uid;
    public int status;
    public int type;

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
