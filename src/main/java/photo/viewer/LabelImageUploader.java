package photo.viewer;

import android.app.Activity;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads an image (a class label's screenshot, a new avatar) to the app's /picture upload and
 * hands back the stored picture's id and size; null when it could not be uploaded.
 */
public class LabelImageUploader {
    /** Whether the url names an image on the web rather than a local file. */
    public static boolean isNetworkImage(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public void upload(Activity activity, byte[] data, final ResultCallback<Picture> callback) {
        final File file;
        try {
            file = File.createTempFile("upload_", ".jpg", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        } catch (IOException | RuntimeException e) {
            callback.callback(null);
            return;
        }
        Net.post(activity, com.baidu.homework.common.net.model.v1.Picture.Input.buildInput(), "image", file,
                new Net.SuccessListener<com.baidu.homework.common.net.model.v1.Picture>() {
                    @Override
                    public void onResponse(com.baidu.homework.common.net.model.v1.Picture response) {
                        file.delete();
                        Picture picture = null;
                        if (response != null) {
                            picture = new Picture();
                            picture.pid = response.pid;
                            picture.width = response.width;
                            picture.height = response.height;
                        }
                        callback.callback(picture);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        file.delete();
                        callback.callback(null);
                    }
                });
    }
}
