/*
 * Appends a trailing marker to a text and writes the marker's offsets into a caller-supplied
 * object. Both methods share one static buffer and empty it before and after use. Each returns its
 * input unchanged when the input is null or already ends with the marker; in that case the offsets
 * are left untouched.
 */
package app.textmark;

import android.text.TextUtils;

public class TextMarkUtils {
    static StringBuilder buffer = new StringBuilder();

    /**
     * <b>功能描述：（作用）增加全文文字并将位置设置在最后面 </b> <br>
     */
    public static String appendFullText(final MarkRange range, final String oldText) {
        if (oldText == null) {
            return oldText;
        }
        if (oldText.endsWith("全文")) {
            return oldText;
        }
        // Offsets are computed from the trimmed text, so trailing spaces in the input do not shift
        // them.
        final String text = oldText.trim();
        buffer.setLength(0);
        buffer.append(text);
        buffer.append(" ");
        buffer.append("全文");
        // With a null range, a throwaway MarkRange is filled, so the positions are lost to the
        // caller.
        MarkRange finalRange = range == null ? new MarkRange() : range;
        // For "abc" the result is "abc 全文": startIndex 4, endIndex 6, length 6.
        finalRange.startIndex = text.length() + MarkRange.FULL_TEXT_GAP;
        finalRange.endIndex = finalRange.startIndex + 2;
        String newText = buffer.toString();
        finalRange.length = newText.length();
        buffer.setLength(0);
        return newText;
    }

    /**
     * <b>功能描述：（作用） 给文字增加标记</b> <br>
     */
    public static String appendMarkText(final MarkSpanInfo info, final String oldText) {
        // An empty markText leaves the text as it is, and the info offsets are not updated.
        if (oldText == null || info == null || TextUtils.isEmpty(info.markText)) {
            return oldText;
        }
        if (oldText.endsWith(info.markText)) {
            return oldText;
        }
        String text = oldText.trim();
        buffer.setLength(0);
        buffer.append(text);
        // " mark" is MARK_PAD characters long. prefixEnd lands just after the space and textStart
        // just after the placeholder. For "hi" with markText "ok", the result "hi markok" gives
        // prefixEnd 3, textStart 7, spanEnd 9 and length 9.
        buffer.append(" mark");
        buffer.append(info.markText);
        info.prefixEnd = text.length() + MarkSpanInfo.MARK_GAP;
        info.textStart = info.prefixEnd + MarkSpanInfo.MARK_PAD - MarkSpanInfo.MARK_GAP;
        info.spanStart = info.textStart;
        info.spanEnd = info.spanStart + info.markText.length();
        text = buffer.toString();
        info.length = text.length();
        buffer.setLength(0);
        return text;
    }
}
