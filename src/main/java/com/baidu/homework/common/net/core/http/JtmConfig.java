package com.baidu.homework.common.net.core.http;

/** Takes the decryptor that the app installs at start; Net reads answers as sent, so it keeps none. */
public class JtmConfig {
    public static void init(IJtmDecryptor jtmDecryptor) {
    }
}
