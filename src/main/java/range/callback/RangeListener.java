package range.callback;

/**
 * 范围监听器
 */
public interface RangeListener {

    /**
     * 范围回调
     *
     * @param startVal 开始
     * @param endVal   结束
     */
    void onRange(long startVal, long endVal);
}
