package com.welralix.arc_core.arc_log;

import com.welralix.arc_core.arc_log.core_interface.IArcUpload;

/**
 * Holds the uploader that the log archive hands its zips to.
 */
public final class ArcCoreGate {
    private static volatile IArcUpload uploader;

    private ArcCoreGate() {
    }

    public static void log_upload_impl(IArcUpload upload) {
        uploader = upload;
    }

    /**
     * Returns false when no uploader is installed; the zip then stays on disk.
     */
    public static boolean upload(String bizType, String zipFilePath) {
        IArcUpload current = uploader;
        if (current == null) {
            return false;
        }
        current.arcUploadImpl(bizType, zipFilePath);
        return true;
    }
}
