/*
 * Makes sure the directory that will hold a file exists, creating any missing levels; a failed
 * mkdirs is only logged, not thrown.
 */
package app.patch.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import offline.download.OfflineDownloadLogs;

public class ParentDirs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建文件的父目录
     * @param path file path
     */
    public static void createParentDir(String path){
        if (!PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10456, new Class[]{String.class}, Void.TYPE).isSupported) {
            //绝对文件的实例
            File file = new File(path);
            //文件父目录的实例
            File parentDir = new File(file.getParent());
            //对于文件路径的判断
            if (!parentDir.exists()){
                if (!parentDir.mkdirs()){
                    OfflineDownloadLogs.LOG.e("path ", "路径创建失败");
                }
            }
        }
    }
}
