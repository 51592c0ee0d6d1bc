package com.baidu.homework.common.photo;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

/** Where photos taken or picked for each purpose are kept. */
public class PhotoUtils {
    public enum PhotoId {
        WEBVIEW
    }

    /** The file that a photo for id is written to. */
    public static File getPhotoFile(PhotoId id) {
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), id.name().toLowerCase() + "_photo.jpg");
    }
}
