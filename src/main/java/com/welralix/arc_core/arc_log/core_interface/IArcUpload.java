package com.welralix.arc_core.arc_log.core_interface;

/**
 * Sends one packed log archive of a log type.
 */
public interface IArcUpload {
    void arcUploadImpl(String bizType, String zipFilePath);
}
