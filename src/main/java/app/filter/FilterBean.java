/*
 * Holds one log-filter request: a sign number, a tag type, a custom tag string, keywords and an
 * isWords flag, plus a remark that only a setter fills. FilterView builds it from the form fields
 * for a query and uses the empty form for a reset.
 */
package app.filter;

public class FilterBean {
    private int sign;
    private int tag;
    private String customTag;
    private String keyWords;
    private boolean isWords;
    private String remark;

    /**
     * remark stays null here; only setRemark assigns it.
     */
    public FilterBean(int sign, int tag, String customTag, String keyWords, boolean isWords) {
        this.sign = sign;
        this.tag = tag;
        this.customTag = customTag;
        this.keyWords = keyWords;
        this.isWords = isWords;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public int getTag() {
        return tag;
    }

    public int getSign() {
        return sign;
    }

    public String getKeyWords() {
        return keyWords;
    }

    /**
     * remark is left out of the text.
     */
    @Override
    public String toString() {
        return "FilterBean{" +
                "sign=" + sign +
                ", tag=" + tag +
                ", customTag='" + customTag + '\'' +
                ", keyWords='" + keyWords + '\'' +
                ", isWords=" + isWords +
                '}';
    }

    /**
     * Reset filter: sign -1 matches what FilterView produces for an empty or non-numeric sign
     * field, tag 1 matches radioToTag's fallback, the strings are empty rather than null, isWords
     * keeps its default false and remark stays null.
     */
    public FilterBean()
    {
        sign = -1;
        tag = 1;
        customTag = "";
        keyWords ="";
    }

}
