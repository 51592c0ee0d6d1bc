/*
 * Three subscription states: not subscribed, subscribed without a first frame yet, and subscribed
 * with one.
 */
package player.stream;

import com.meituan.robust.ChangeQuickRedirect;

public enum SubscribeState {
    //订阅状态
    UNSUBSCRIBE,//未订阅
    SUBSCRIBED,//已经订阅，没有第一针
    SUBSCRIBED_FIRST_FRAME;//已经订阅了，有第一针了

    public static ChangeQuickRedirect changeQuickRedirect;
}
