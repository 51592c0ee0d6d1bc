package com.baidu.homework.common.net.core.http;

/** Takes the decryptor that the app installs at start; no answer here comes encrypted. */
public class JtmConfig {
    public static void init(IJtmDecryptor jtmDecryptor) {
    }
}
