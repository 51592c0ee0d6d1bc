package com.baidu.homework.activity.live.update;

import com.baidu.homework.common.utils.FileUtils;

import java.io.File;

/** Checks a downloaded package against the MD5 the server gave. */
public final class Md5Util {
    private Md5Util() {
    }

    /** True when the file's MD5 equals md5 (hex, any case). */
    public static boolean checkMD5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        String actual = FileUtils.md5(file);
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }
}
