/*
 * Describes whether a screen is split into two regions and where each region lies, as read from a
 * JSON string. parse reads the layout type and two comma-separated rectangle strings, and
 * parseRect turns each string into a SplitInfo. Empty or malformed JSON gives a non-split result
 * with both regions null.
 */
package app.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isSplit;

    public SplitInfo mainSplitInfo;
    public SplitInfo secondSplitInfo;

    /**
     * Not split, with both regions null; parse starts from this object and fills it in.
     */
    public SplitContent() {
        this.isSplit = false;
    }

    public SplitContent(boolean isSplit, SplitInfo info1, SplitInfo info2) {
        this.isSplit = isSplit;
        this.mainSplitInfo = info1;
        this.secondSplitInfo = info2;
    }

    @Override
    public String toString() {
        // When the patch proxy reports the call as handled, its result is returned and the normal
        // body is skipped; each method below follows this pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26694, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "SplitContent{" +
                "isSplit=" + isSplit +
                ", mainSplitInfo=" + mainSplitInfo +
                ", secondSplitInfo=" + secondSplitInfo +
                '}';
    }

    /**
     * A rectangle given by position and size, in the order x, y, width, height that parseRect
     * reads.
     */
    public static class SplitInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int xPos;
        public int yPos;
        public int width;
        public int height;

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26697, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "SplitInfo{" +
                    "xPos=" + xPos +
                    ", yPos=" + yPos +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public SplitInfo(int xPos, int yPos, int width, int height) {
            this.xPos = xPos;
            this.yPos = yPos;
            this.height = height;
            this.width = width;
        }
    }

    /**
     * Returns a new object on every call and never null. A type of 2 means split; any other type
     * gives false, and so does a missing one, because optInt returns 0 for an absent key.
     * lecture_rect fills the main region and teacher_rect the second.
     */
    public static SplitContent parse(String json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 26695, new Class[]{String.class}, SplitContent.class);
        if (proxyResult.isSupported) {
            return (SplitContent) proxyResult.result;
        }
        SplitContent splitContent = new SplitContent();
        if (TextUtils.isEmpty(json)) {
            return splitContent;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            splitContent.isSplit = jsonObject.optInt("type") == 2;
            splitContent.mainSplitInfo = parseRect(jsonObject.optString("lecture_rect"));
            splitContent.secondSplitInfo = parseRect(jsonObject.optString("teacher_rect"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return splitContent;
    }

    /**
     * Expects "x,y,width,height"; for example "10,20,640,360" becomes SplitInfo(10, 20, 640, 360).
     * An empty string, which optString gives for a missing key, or fewer than four parts yields
     * null, and parts after the fourth are ignored. A part that is not a plain integer, such as "
     * 20" with a space, makes Integer.parseInt throw NumberFormatException, which parse does not
     * catch.
     */
    private static SplitInfo parseRect(String rect) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect}, null, changeQuickRedirect, true, 26696, new Class[]{String.class}, SplitInfo.class);
        if (proxyResult.isSupported) {
            return (SplitInfo) proxyResult.result;
        }
        if (TextUtils.isEmpty(rect)) {
            return null;
        }
        String[] rectArray = rect.split(",");
        if (rectArray.length < 4) {
            return null;
        }

        return new SplitInfo(Integer.parseInt(rectArray[0]),
                Integer.parseInt(rectArray[1]),
                Integer.parseInt(rectArray[2]),
                Integer.parseInt(rectArray[3]));
    }
}
