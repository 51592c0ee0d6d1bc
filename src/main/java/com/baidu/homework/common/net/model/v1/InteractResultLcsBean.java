package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/interactresultlcsbean), with the fields its users read. */
public class InteractResultLcsBean implements Serializable {
    public long uid;
    public long interactId;
    public int answerStatus;
}
