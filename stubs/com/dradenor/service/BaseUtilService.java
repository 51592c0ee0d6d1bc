// Stand-in for the maker's request-signing service (com.dradenor.service.BaseUtilService). The
// signing library itself is native and not rebuilt: a random key is made per process and a list is
// signed with an HMAC-SHA256 of its items under that key.
package com.dradenor.service;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BaseUtilService {
    private static final BaseUtilService INSTANCE = new BaseUtilService();
    private final String randomKey;

    private BaseUtilService() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        randomKey = hex(bytes);
    }

    public static BaseUtilService getSService() {
        return INSTANCE;
    }

    public String getRandomKeyFromBaseUtil() {
        return randomKey;
    }

    public String getSignFromBaseUtil(List<String> items) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(randomKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            if (items != null) {
                for (String item : items) {
                    mac.update(String.valueOf(item).getBytes(StandardCharsets.UTF_8));
                }
            }
            return hex(mac.doFinal());
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public boolean isBaseUtilInitSuccess() {
        return true;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
