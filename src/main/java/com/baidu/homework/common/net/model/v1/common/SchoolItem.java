package com.baidu.homework.common.net.model.v1.common;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class SchoolItem implements Serializable {
    public String name = "";
    public int type;
    public int id;
}
