package app.live.dialog;

/**
 * In LiveDialogManager a request rebuilds the dialog list, and cancel dismisses it.
 */
public interface LiveDialogListener {
    /**
     * 处理弹窗
     *
     * @param dialogType  弹窗类型
     * @param isFirstLoad 是否是首次进入首页
     * @param activityId  弹窗活动id
     * @param isSpecial   是否是跳走返回, true是跳走返回 ; false:首次进入或者其他
     * @param isOnce      是否是第一次展示tips
     */
    void onDialogRequest(int dialogType, boolean isFirstLoad, int activityId, boolean isSpecial, boolean isOnce);

    void onDialogCancel();
}
