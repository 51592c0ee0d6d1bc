package com.baidu.homework.bean;

import java.io.Serializable;

/** Where the keys and form fields for uploading a file to the cloud store are handed out, by scene. */
public class DistributeInfo implements Serializable {
    public static final String PATH = "/logistics/distribute/api";

    /** The path (on the app's host) that hands out the upload fields of scene. */
    public static String distributeUrl(String scene) {
        return PATH + "?scene=" + scene;
    }
}
