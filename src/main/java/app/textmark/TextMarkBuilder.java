/*
 * Builds strings of the form title, optional icon placeholder, " : ", content, and records each
 * part's start and end offsets in public fields. isValid then checks those offsets against the
 * total length and requires that the icon and both spans are set. The static buffer is shared by
 * every instance and emptied at the start and end of each build.
 */
package app.textmark;

import android.graphics.Bitmap;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class TextMarkBuilder {
    static StringBuilder builder = new StringBuilder();
    public int titleEnd; //标题结尾
    public int iconStart;
    public int iconEnd;
    public int contentStart;
    public int totalLength;
    public Bitmap icon;
    public ClickableSpan clickSpan;
    public ForegroundColorSpan colorSpan;

    /**
     * <b>功能描述：（作用）构建带标记的文本</b> <br>
     */
    public String buildMarkedText(String title, String content, int markSpace) {
        builder.setLength(0);
        builder.append(title);
        titleEnd = builder.length();
        // mode 1 reserves a placeholder for the icon
        if (markSpace == 1) {
            builder.append(" ");
            iconStart = builder.length();
            builder.append("LZ_ICON_MARK");
            iconEnd = builder.length();
        }
        builder.append(" : ");//冒号
        contentStart = builder.length();
        builder.append(content);//文字内容
        String text = builder.toString();
        totalLength = text.length();
        builder.setLength(0);
        return text;
    }

    /**
     * Offsets are only checked against the upper bound; the three object fields must be set by the
     * caller before this returns true.
     */
    public boolean isValid() {
        return iconStart <= totalLength
                && iconEnd <= totalLength
                && titleEnd <= totalLength
                && contentStart <= totalLength
                && icon != null
                && clickSpan != null
                && colorSpan != null;
    }
}
