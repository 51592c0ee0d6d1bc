package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/appswitchitem), with the fields its users read. */
public class AppSwitchItem implements Serializable {
    public int match;
    public String val = "";
}
