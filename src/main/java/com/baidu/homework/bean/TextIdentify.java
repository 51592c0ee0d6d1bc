package com.baidu.homework.bean;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class TextIdentify implements Serializable {
    public ScanInfo info = new ScanInfo();

    public static class ScanInfo implements Serializable {
        public String account = "";
    }
}
