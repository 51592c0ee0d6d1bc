/*
 * Holds the ts segments of one download task in a map keyed by segment file name, so a name
 * appears once and adding a second segment with that name replaces the first. The map is public
 * and getSegments returns that same object, so callers change the stored segments directly.
 */
package app.statcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 下载任务里面的ts切片的集合
 */
@SuppressWarnings("CanBeFinal")
public class M3u8TaskDirectory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ts映射信息
     */
    public HashMap<String, TsSegment> segments = new HashMap<>();
    private String groupName;
    private String groupTag;
    private String groupLabel;

    /**
     * 按切片名保存切片
     */
    public void addSegment(TsSegment segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, false, 5207, new Class[]{TsSegment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, false, 5207, new Class[]{TsSegment.class}, Void.TYPE);
            return;
        }
        // TsSegment.getName needs a path with ".ts" after its last separator; otherwise this call
        // throws.
        segments.put(segment.getName(), segment);
    }

    public void setGroupLabel(String label) {
        this.groupLabel = label;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public HashMap<String, TsSegment> getSegments() {
        return segments;
    }
}
