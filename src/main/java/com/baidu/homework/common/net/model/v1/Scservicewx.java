package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/scservicewx), with the fields its users read. */
public class Scservicewx implements Serializable {
    public int hasQrcode;
    public String url = "";
    public String wxId = "";
}
