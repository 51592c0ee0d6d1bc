package com.baidu.homework.common.net.model.v1.common;

import java.io.Serializable;

/** An uploaded picture as the image upload answers it: its id (pid) and its size. */
public class Picture implements Serializable {
    public String pid = "";
    public String width = "";
    public String height = "";
}
