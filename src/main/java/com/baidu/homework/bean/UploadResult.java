package com.baidu.homework.bean;

import java.io.Serializable;

/** How an upload goes: its state (code), a message, and while uploading the bytes sent of the total. */
public class UploadResult implements Serializable {

    public enum State {
        FINISH(0),
        UPLOADING(1),
        FAIL(-1),
        NET_ERROR(-2);

        public final int id;

        State(int id) {
            this.id = id;
        }
    }

    public final State code;
    public final String msg;
    public final long current;
    public final long total;

    public UploadResult(State code, String msg) {
        this.code = code;
        this.msg = msg;
        this.current = 0;
        this.total = 0;
    }

    public UploadResult(State code, long current, long total) {
        this.code = code;
        this.msg = "";
        this.current = current;
        this.total = total;
    }
}
