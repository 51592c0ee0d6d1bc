package verify;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.io.File;
import java.util.Locale;

/**
 * Checks a downloaded offline resource. Its CDN file is named by the md5 of its content
 * (".../<32 hex digits>.zip"); the file must hash to that name. A resource whose name carries no
 * md5 passes when the file holds anything.
 */
public final class Md5Checker {
    private Md5Checker() {
    }

    public static boolean checkMd5(OffLineTaskInfo taskInfo, File file) {
        if (taskInfo == null || file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        String expected = expectedMd5(taskInfo.getUrlPath());
        if (expected == null) {
            return true;
        }
        return expected.equals(FileUtils.md5(file));
    }

    /** The md5 in the url's file name, lower case; null when the name holds none. */
    static String expectedMd5(String urlPath) {
        if (urlPath == null) {
            return null;
        }
        String name = urlPath.substring(urlPath.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        return name.matches("[0-9a-fA-F]{32}") ? name.toLowerCase(Locale.ROOT) : null;
    }
}
