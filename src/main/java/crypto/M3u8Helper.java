package crypto;

import android.text.TextUtils;
import android.util.Base64;

import app.statcode.M3u8Task;
import callback.PairCallback;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.GuardCacheRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import playback.PlaybackStats;

import java.io.File;
import java.util.List;

public class M3u8Helper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static byte[] decodeBase64(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 16477, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                return Base64.decode(str, 2);
            } catch (Exception e) {
                e.printStackTrace();
                return str.getBytes();
            }
        }
    }

    public static boolean isValidFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 16481, new Class[]{File.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : file != null && file.exists() && file.length() > 0;
    }

    private static String decryptPlaylistByUrl(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 16474, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return "";
        } else {
            if (str2.startsWith("#EXTM3U")) {
                return str2;
            }
            int indexOf = str.indexOf(".m3u8") + 5;
            String substring = str.substring(str.lastIndexOf(File.separator) + 1, indexOf);
            // key: 32 chars taken from the md5 of the playlist name followed by the md5 of its reverse
            return decryptWithKey(str2, new AesDecryptor((TextUtil.md5(substring) + TextUtil.md5(new StringBuffer(substring).reverse().toString())).substring(16, 48)));
        }
    }

    private static String decryptWithKey(String str, AesDecryptor crypto) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, crypto}, null, changeQuickRedirect, true, 16476, new Class[]{String.class, AesDecryptor.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return new String(crypto.decrypt(decodeBase64(str)));
        }
    }

    private static String decryptPlaylistById(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 16475, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return "";
        } else {
            if (str2.startsWith("#EXTM3U")) {
                return str2;
            }
            String str3 = str + ".m3u8";
            // key: 32 chars taken from the md5 of the playlist name followed by the md5 of its reverse
            return decryptWithKey(str2, new AesDecryptor((TextUtil.md5(str3) + TextUtil.md5(new StringBuffer(str3).reverse().toString())).substring(16, 48)));
        }
    }

    public static void downloadPlaylist(final boolean z, final String str, final String str2, final PairCallback<String, String> pairCallback) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0), str, str2, pairCallback}, null, changeQuickRedirect, true, 16478, new Class[]{Boolean.TYPE, String.class, String.class, PairCallback.class}, Void.TYPE).isSupported) {
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16482, new Class[0], Void.TYPE).isSupported) {
                        String fetchUrl = FileUtil.fetchUrl(str2);
                        if ("error".equals(fetchUrl)) {
                            pairCallback.onResult("", "error");
                            return;
                        }
                        PlaybackStats.log(new String[]{"response=" + fetchUrl});
                        String decryptPlaylist = z ? M3u8Helper.decryptPlaylist(str, str2, fetchUrl) : fetchUrl;
                        if (!TextUtils.isEmpty(decryptPlaylist) && decryptPlaylist.startsWith("#EXTM3U")) {
                            String[] split = decryptPlaylist.split("\n");
                            StringBuilder sb = new StringBuilder();
                            // switch http segment urls to https
                            for (int i = 0; i < split.length - 1; i++) {
                                String str = split[i];
                                if (TextUtils.isEmpty(str) || !str.startsWith("http://")) {
                                    sb.append(str);
                                    sb.append("\n");
                                } else {
                                    sb.append(str.replaceFirst("http://", "https://"));
                                    sb.append("\n");
                                }
                            }
                            String sb2 = sb.append(split[split.length - 1]).toString();
                            PlaybackStats.log(new String[]{"m3u8 content = " + sb2});
                            File file = M3u8Helper.saveM3u8File(TextUtil.md5(str2) + ".m3u8", sb2);
                            if (M3u8Helper.isValidFile(file)) {
                                pairCallback.onResult(file.getAbsolutePath(), "");
                                PlaybackStats.log(new String[]{"保存成功file=" + file.getAbsolutePath()});
                                return;
                            }
                            pairCallback.onResult("", "");
                            return;
                        }
                        pairCallback.onResult("", "");
                    }
                }
            }).start();
        }
    }

    public static String decryptPlaylist(String str, String str2, String str3) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 16473, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                return decryptPlaylistById(str, str3);
            }
            return decryptPlaylistByUrl(str2, str3);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLocalPlaylistPath(M3u8Task m3u8Task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{m3u8Task}, null, changeQuickRedirect, true, 16479, new Class[]{M3u8Task.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtil.isEmpty(m3u8Task.m3u8Content)) {
            List<VideoCacheModel> queryVideosByVideoId = GuardCacheRouter.queryVideosByVideoId(m3u8Task.roomId + m3u8Task.videoId);
            if (queryVideosByVideoId.size() > 0) {
                VideoCacheModel videoCacheModel = queryVideosByVideoId.get(0);
                m3u8Task.m3u8Content = videoCacheModel.m3u8content;
                PlaybackStats.log("进教室前M3U8数据重新查询，查询到数据！！");
                StatisticsBase.onNlogStatEvent("C9D_383", "hasData", !TextUtil.isEmpty(videoCacheModel.m3u8content) ? "1" : "0");
            } else {
                PlaybackStats.log("进教室前M3U8数据没查到");
                StatisticsBase.onNlogStatEvent("C9D_383", "hasData", "0");
                return "";
            }
        }
        String decryptPlaylist = decryptPlaylist(m3u8Task.videoPlayKey, m3u8Task.videoUrl, m3u8Task.m3u8Content);
        if (!TextUtils.isEmpty(decryptPlaylist) && decryptPlaylist.startsWith("#EXTM3U")) {
            String[] split = decryptPlaylist.split("\n");
            StringBuilder sb = new StringBuilder();
            StringBuilder playlist;
            try {
                // point every segment line to the downloaded .ts file
                for (int i = 0; i < split.length - 1; i++) {
                    String str = split[i];
                    if (TextUtils.isEmpty(str) || str.startsWith("#EXT")) {
                        sb.append(str);
                        sb.append("\n");
                    } else {
                        String substring = str.substring(str.lastIndexOf("/") + 1, str.indexOf(".ts", str.lastIndexOf("/") + 1));
                        split[i] = m3u8Task.filePath + File.separator + substring;
                        if (!new File(split[i]).exists()) {
                            PlaybackStats.log(new String[]{"TaskListManager.startPlayVideo  Ts 文件不存在file = [" + split[i] + "]"});
                        }
                        sb.append(split[i]);
                        sb.append("\n");
                    }
                }
                playlist = sb.append(split[split.length - 1]);
            } catch (Exception e) {
                return "";
            }
            File saveM3u8File = saveM3u8File(TextUtil.md5(m3u8Task.m3u8Content) + ".m3u8", playlist.toString());
            if (isValidFile(saveM3u8File)) {
                return saveM3u8File.getAbsolutePath();
            }
        }
        return "";
    }

    public static File saveM3u8File(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 16480, new Class[]{String.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = new File(AppInitializer.getApplication().getCacheDir(), str);
        PlaybackStats.log(new String[]{"m3u8文件第一次保存，path = " + file.getAbsolutePath()});
        if (file.exists()) {
            file.delete();
        }
        FileUtils.writeFile(file.getAbsolutePath(), str2);
        if (!isValidFile(file)) {
            PlaybackStats.log("m3u8文件第一次保存，失败");
            file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE), str);
            FileUtils.writeFile(file.getAbsolutePath(), str2);
            PlaybackStats.log(new String[]{"m3u8文件第二次保存，path = " + file.getAbsolutePath()});
            if (!isValidFile(file)) {
                PlaybackStats.log("m3u8文件第二次保存，失败");
            }
        }
        return file;
    }
}
