package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.camera.SystemCameraActivity;
import com.baidu.homework.common.photo.PhotoUtils;
import com.baidu.homework.router.service.common.ICameraServiceCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The avatar picture through the system gallery; the chosen picture is copied to a file. */
@Route(path = "/app/com/baidu/homework/router/cameraservicecommonimpl")
public class CameraServiceCommonImpl implements ICameraServiceCommon {
    static final int REQUEST_PORTRAIT = 2301;

    @Override
    public void init(Context context) {
    }

    @Override
    public void choosePortrait(Activity activity) {
        activity.startActivityForResult(SystemCameraActivity.startGalleryIntent(activity, PhotoUtils.PhotoId.WEBVIEW),
                REQUEST_PORTRAIT);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Callback<File> callback) {
        if (callback == null) {
            return;
        }
        if (requestCode != REQUEST_PORTRAIT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.callback(null);
            return;
        }
        callback.callback(copyToFile(activity, data.getData()));
    }

    private static File copyToFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File target = PhotoUtils.getPhotoFile(PhotoUtils.PhotoId.WEBVIEW);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            return null;
        }
    }
}
