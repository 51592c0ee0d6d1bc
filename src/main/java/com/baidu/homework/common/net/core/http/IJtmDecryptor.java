package com.baidu.homework.common.net.core.http;

/** Decrypts the strings that the json layer hands it. */
public interface IJtmDecryptor {
    String decryptString(String text);
}
