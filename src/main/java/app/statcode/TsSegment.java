/*
 * Represents one ts segment file by local path, byte size and key. Segments sort by path, and
 * getName derives the file name that M3u8TaskDirectory uses as its map key.
 */
package app.statcode;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 一个ts片段
 */
@SuppressWarnings("CanBeFinal")
public class TsSegment implements Comparable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ts片段的本地文件路径
     */
    public String path;
    /**
     * 字节大小
     */
    public long fileSize;
    /**
     * 文件秘钥
     */
    public String key = "";

    public TsSegment(String path) {
        this.path = path;
    }

    /**
     * 比较文件路径
     *
     * @return 路径排序
     */
    public int compareByPath(TsSegment segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, false, 5222, new Class[]{TsSegment.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, false, 5222, new Class[]{TsSegment.class}, Integer.TYPE)).intValue();
        }

        // Plain String order, not numeric: "/v/seg10.ts" sorts before "/v/seg2.ts" because '1' <
        // '2'. A null path on either side throws.
        return path.compareTo(segment.path);
    }

    /**
     * 设置文件大小
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 按文件路径比较
     *
     * @return 路径排序
     */
    @Override
    public int compareTo(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 5223, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 5223, new Class[]{Object.class}, Integer.TYPE)).intValue();
        }

        // The raw Comparable accepts any Object, so the cast throws ClassCastException for
        // anything but a TsSegment.
        return compareByPath((TsSegment) o);
    }

    /**
     * @return 返回本地文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * @return 当TS路径或key为空时，返回true
     */
    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5221, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5221, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // key starts as "", so a segment counts as invalid until a key is assigned, even with its
        // path set.
        return TextUtils.isEmpty(path) || TextUtils.isEmpty(key);
    }

    /**
     * @return 根据文件路径，返回文件名
     */
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5220, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5220, new Class[0], String.class);
        }

        // Takes the text between the last separator and the first ".ts" after it: "/data/v/seg12.ts" gives
        // "seg12". The path must contain ".ts" after its last separator.
        return path.substring(path.lastIndexOf(File.separator) + 1, path.indexOf(".ts", path.lastIndexOf(File.separator) + 1));
    }
}
