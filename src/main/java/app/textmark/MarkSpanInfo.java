/*
 * Carries one text mark's content, icon and spans, plus the offsets that
 * TextMarkUtils.appendMarkText computes for it. isWithin checks that those offsets fit both the
 * recorded length and a given text length.
 */
package app.textmark;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class MarkSpanInfo {
    public static final int MARK_GAP = 1;//商标前的一个空格
    public static final int MARK_PAD = 5;//商标加上商标文字的填充
    public int type;
    public String label;
    public int count;

    public String markText;
    public Bitmap icon;
    public ClickableSpan clickSpan;
    public ForegroundColorSpan colorSpan;//默认颜色

    public int prefixEnd; //标记字符之前的文字终点
    public int textStart;//标记字符的起点
    public int spanStart;//span起点
    public int spanEnd;  //span终点
    public int length; //总长度

    public MarkSpanInfo() {
        type = 0;
        label = "";
        count = 0;
        markText = "";
        colorSpan = new ForegroundColorSpan(Color.parseColor("#FF507DAF"));
    }

    /**
     * <b>功能描述：（作用）重置 </b> <br>
     */
    public void reset() {
        // Only offsets and markText are cleared; type, label, count, icon, spans and length keep
        // their values.
        this.prefixEnd = 0;
        this.textStart = 0;
        this.spanStart = 0;
        this.spanEnd = 0;
        this.markText = "";
    }

    /**
     * <b>功能描述：（作用）在给定的长度范围内 </b> <br>
     */
    public boolean isWithin(int textLength) {
        // Every stored offset must not exceed the recorded length, and spanEnd must also fit the
        // given text. For example, length 12 and spanEnd 12 with textLength 10 gives false.
        if (prefixEnd <= length
                && textStart <= length
                && spanStart <= length
                && spanEnd <= length
                && spanEnd <= textLength) {
            return true;
        }
        return false;
    }
}
