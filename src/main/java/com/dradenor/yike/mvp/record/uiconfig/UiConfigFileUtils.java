package com.dradenor.yike.mvp.record.uiconfig;

import android.text.TextUtils;

import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 录播课堂的 UI 配置文件：解压目录下的 config.json。
 */
public class UiConfigFileUtils {
    public static final String FILE_NAME = "config.json";

    private UiConfigFileUtils() {
    }

    static File configFile(long courseId, long lessonId) {
        String dir = DownPathConfig.getRecordUIConfigPath(courseId, lessonId);
        return TextUtils.isEmpty(dir) ? null : new File(dir, FILE_NAME);
    }

    public static boolean hasUiConfigFile(long courseId, long lessonId) {
        File file = configFile(courseId, lessonId);
        return file != null && file.isFile();
    }

    /** The file is a readable JSON object. */
    public static boolean fileOk(long courseId, long lessonId) {
        File file = configFile(courseId, lessonId);
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
