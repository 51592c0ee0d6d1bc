package com.baidu.homework.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import app.statcode.M3u8Task;
import app.statcode.M3u8TaskDirectory;
import app.statcode.TsSegment;
import crypto.FileUtil;
import crypto.M3u8Helper;

/** Fetches a resource's m3u8 playlist and lists its ts segments for M3u8Downloader2. */
public final class M3u8FileHelper {
    private M3u8FileHelper() {
    }

    /**
     * Fetches the playlist of resource.videoUrl (else its first videoUrls entry), keeps its text in
     * m3u8Content and its segment count in fileNums, and returns the segments keyed by name. The
     * directory's path (its group tag) is the folder the finished segments are moved to.
     */
    public static M3u8TaskDirectory prepareDirectory(M3u8Task resource) throws IOException {
        String url = resource.videoUrl;
        if (TextUtils.isEmpty(url) && resource.videoUrls != null && !resource.videoUrls.isEmpty()) {
            url = resource.videoUrls.get(0);
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no m3u8 url for " + resource.roomId);
        }
        String content = FileUtil.fetchUrl(url);
        if ("error".equals(content)) {
            throw new IOException("m3u8 fetch failed: " + url);
        }
        String playlist = M3u8Helper.decryptPlaylist(resource.videoPlayKey, url, content);
        if (TextUtils.isEmpty(playlist) || !playlist.startsWith("#EXTM3U")) {
            throw new IOException("not an m3u8 playlist: " + url);
        }
        M3u8TaskDirectory directory = new M3u8TaskDirectory();
        URI base = URI.create(url);
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || !line.contains(".ts")) {
                continue;
            }
            directory.addSegment(new TsSegment(base.resolve(line).toString()));
        }
        directory.setGroupTag(FileUtil.getTaskDir(resource.videoId) + File.separator + resource.roomId);
        resource.m3u8Content = content;
        resource.fileNums = directory.getSegments().size();
        return directory;
    }
}
