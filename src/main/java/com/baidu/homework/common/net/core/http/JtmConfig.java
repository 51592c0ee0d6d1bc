package com.baidu.homework.common.net.core.http;

/** Holds the decryptor that the app installs at start. */
public class JtmConfig {
    private static IJtmDecryptor decryptor;

    public static void init(IJtmDecryptor jtmDecryptor) {
        decryptor = jtmDecryptor;
    }

    public static String decrypt(String text) {
        return decryptor == null ? text : decryptor.decryptString(text);
    }
}
