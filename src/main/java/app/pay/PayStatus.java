/*
 * Payment result codes, each with a fixed int value. The values skip 3 and 9 and end at 40006, so
 * match on value, not ordinal.
 */
package app.pay;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 支付状态码
 */
public enum PayStatus {
    PAY_SUCCESS(0),
    PAY_FAIL(1),
    PAY_CANCEL(2),
    PAY_NOT_SUPPORT_PAT(4),
    PAY_EMPTY_PARAM(5),//未填写参数
    PAY_FAIL_PARAM(6),
    PAY_FAIL_CLIENT_NO_SUPPORT_API(7),
    PAY_FAIL_CLIENT_NO_INSTALL(8),//未安装客户端
    PAY_FAIL_SCHEME_IS_EMPTY(10),//scheme不能为空
    PAY_FAIL_LOW_VERSION(11),//版本过低
    PAY_FAIL_NET(12),//无网络
    PAY_JD_NOTHING(13),
    PAY_ZFB_PUNISHED(40006),
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int value;

    PayStatus(int value) {
        this.value = value;
    }
}
