/*
 * Records where TextMarkUtils.appendFullText placed its trailing "全文" marker and the new text
 * length.
 */
package app.textmark;

public class MarkRange {
    public static final int FULL_TEXT_GAP = 1;
    public int startIndex;
    public int endIndex;
    public int length;

    /**
     * <b>功能描述：（作用）重置 </b> <br>
     */
    public void reset() {
        this.startIndex = 0;
        this.endIndex = 0;
        this.length = 0;
    }
}
