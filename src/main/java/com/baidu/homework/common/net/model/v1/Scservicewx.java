package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class Scservicewx implements Serializable {
    public int hasQrcode;
    public String url = "";
    public String wxId = "";
}
