package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.router.service.ShareLogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config2.LiveCommonHelper;

/**
 * The repair tools' log sharing: packs the app's log folder into one zip and hands it to the
 * system share sheet. Offered in the main app only.
 */
@Route(path = "/app/com/baidu/homework/router/sharelogserviceimpl")
public class ShareLogServiceImpl implements ShareLogService {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isShowShareLogBtn() {
        return LiveCommonHelper.isShareLogSupported();
    }

    @Override
    public void shareLogToOthers() {
        Activity activity = LiveCommonHelper.getTopActivity();
        if (activity == null) {
            return;
        }
        File zip = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "app_logs.zip");
        try {
            zipDir(DirectoryManager.getDirectory(DirectoryManager.DIR.LOG), zip);
        } catch (IOException e) {
            Toast.makeText(activity, "日志打包失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", zip);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/zip");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "分享日志"));
    }

    /** Writes every file under dir into zip, named by its path below dir. */
    static void zipDir(File dir, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addFiles(out, dir, "");
        }
    }

    private static void addFiles(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buf = new byte[8192];
        for (File f : files) {
            if (f.isDirectory()) {
                addFiles(out, f, prefix + f.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + f.getName()));
            try (InputStream in = new FileInputStream(f)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
