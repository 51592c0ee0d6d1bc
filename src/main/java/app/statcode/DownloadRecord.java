/*
 * Base record for one downloadable video: ids, status, byte counts and flags that M3u8Task fills
 * in and updates. Its hash depends on roomId alone, in line with the roomId-only equals in
 * M3u8Task.
 */
package app.statcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String roomId;
    public String videoId = "";
    public String lessonName;
    /**
     * 视频当前状态
     */
    public int status = 0;

    /**
     * 视频大小
     */
    public long videoSize = 0;
    /**
     * 当前下载视频大小
     */
    public long downloadedSize = 0;

    /**
     * 视频下载进度
     */

    public float progress = 0;

    /**
     * 是否加密
     */
    public boolean encrypted;

    /**
     * 视频类型
     */
    public int videoType;


    @Override
    public int hashCode() {
        // When PatchProxy reports a patch for this method index in changeQuickRedirect, the call
        // goes to that patch and the body below is skipped; the same guard heads the other patched
        // methods in these classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5234, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5234, new Class[0], Integer.TYPE)).intValue();
        }

        return this.roomId != null ? this.roomId.hashCode() : 0;
    }
}
