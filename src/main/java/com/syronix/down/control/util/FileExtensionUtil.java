/*
 * Derives a lower-case file extension from a path or URL by cutting off the fragment, then the
 * query, then everything up to the last slash, and taking the text after the last dot of what
 * remains.
 */
package com.syronix.down.control.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 文件扩展名提取工具类
 */
public class FileExtensionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据URL路径获取文件扩展名
     * 支持带查询参数和无扩展名的情况
     *
     * @param url 完整路径/URL
     * @return 文件扩展名(小写)，若无扩展名返回空字符串
     */
    public static String getFileExtension(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 25126,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) return "";

        // 统一转为小写处理
        String lowerUrl = url.toLowerCase();

        // 截取hash部分 (如 #section 前的文件名)
        int hashIndex = lowerUrl.lastIndexOf('#');
        // Only a positive index triggers the cut, so a '#' at index 0 stays in place; the same
        // holds for '?' below.
        if (hashIndex > 0) {
            lowerUrl = lowerUrl.substring(0, hashIndex);
        }

        // 截取查询参数前的部分 (如 ?name=file.txt 前的文件名)
        int queryIndex = lowerUrl.lastIndexOf('?');
        if (queryIndex > 0) {
            lowerUrl = lowerUrl.substring(0, queryIndex);
        }

        // 提取文件名部分
        int pathIndex = lowerUrl.lastIndexOf('/');
        String fileName = pathIndex >= 0 ? lowerUrl.substring(pathIndex + 1) : lowerUrl;

        if (fileName.isEmpty()) return "";

        // 查找最后一个点位置
        int dotIndex = fileName.lastIndexOf('.');
        // Only the text after the last dot is returned, so "a.tar.gz" gives "gz", "a." gives an
        // empty string and ".cfg" gives "cfg".
        if (dotIndex < 0) return ""; // 无扩展名

        // 提取扩展名
        return fileName.substring(dotIndex + 1);
    }
}
