package com.baidu.homework.bean;

import java.io.Serializable;

/** A model of the server's answers (/textidentify), with the fields its users read. */
public class TextIdentify implements Serializable {
    public ScanInfo info = new ScanInfo();

    public static class ScanInfo implements Serializable {
        public String account = "";
    }
}
