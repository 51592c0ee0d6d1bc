package com.baidu.homework.zybloginunion.file;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The shared login file's content: the newest login of each app first, each the token and the
 * package that wrote it. version is the file format's.
 */
public class FileBean implements Serializable {
    public static int version = 1;
    public LinkedList<SingleData> list = new LinkedList<>();

    public static class SingleData implements Serializable {
        public String token;
        public String pkgName;

        public SingleData(String token, String packageName) {
            this.token = token;
            this.pkgName = packageName;
        }
    }
}
