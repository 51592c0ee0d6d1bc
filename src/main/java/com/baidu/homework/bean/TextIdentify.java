package com.baidu.homework.bean;

import java.io.Serializable;

/** The answer of the text recognition of a photo (posted as the "file" part to Request.getUrl()). */
public class TextIdentify implements Serializable {
    public ScanInfo info = new ScanInfo();

    public static class ScanInfo implements Serializable {
        public String account = "";
    }

    /** Where a photo is posted for recognition: a path of the app's host. */
    public static class Request {
        public static final String PATH = "/textidentify";

        public static String getUrl() {
            return PATH;
        }
    }

    /** The same path, as the landscape camera screen asks for it. */
    public static class AssetPathResolver {
        public static String getUrl() {
            return Request.getUrl();
        }
    }
}
