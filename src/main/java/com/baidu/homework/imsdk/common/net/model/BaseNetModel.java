package com.baidu.homework.imsdk.common.net.model;

import java.io.Serializable;

/** The envelope of a long-connection server answer: a non-empty errstr marks a failure. */
public class BaseNetModel implements Serializable {
    public int errno;
    public String errstr = "";
}
