package com.baidu.homework.router.hybridimpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.hybrid.DownloadCallback;
import app.hybrid.DownloaderImpl2;

/** Downloads for the web pages: a file into the app's download folder, a picture into the gallery. */
public class DownloaderImpl implements DownloaderImpl2 {
    @Override
    public void systemDownload(final Context context, int zybDownloadType, String courseId, String url,
                               final String fileName, final DownloadCallback downloadCallback) {
        if (context == null) {
            downloadCallback.onDownloadResult(false);
            return;
        }
        Net.download(context, url, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File file) {
                File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
                File target = new File(dir == null ? context.getFilesDir() : dir, new File(fileName).getName());
                downloadCallback.onDownloadResult(file != null && copy(file, target));
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                downloadCallback.onDownloadResult(false);
            }
        });
    }

    @Override
    public void saveFileToGalaxy(final Activity activity, String url, final DownloadCallback downloadCallback) {
        if (activity == null) {
            downloadCallback.onDownloadResult(false);
            return;
        }
        Net.download(activity, url, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File file) {
                boolean saved = false;
                if (file != null && BitmapFactory.decodeFile(file.getAbsolutePath()) != null) {
                    saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                            BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), "") != null;
                }
                downloadCallback.onDownloadResult(saved);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                downloadCallback.onDownloadResult(false);
            }
        });
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
