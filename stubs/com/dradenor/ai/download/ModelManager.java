// Stand-in for the maker's AI model download library (com.dradenor.ai.download.ModelManager). The
// shared model resources come encrypted; decrypting them is not rebuilt, so nothing is unpacked.
package com.dradenor.ai.download;

public final class ModelManager {

    private ModelManager() {
    }

    /** Would decrypt the resources at path checked against the MD5; returns false: not done. */
    public static boolean deDcryptFile(String path, String md5) {
        return false;
    }
}
