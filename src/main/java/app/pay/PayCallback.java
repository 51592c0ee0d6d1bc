package app.pay;

/**
 * 支付接口结果回调
 */
public interface PayCallback {

    /**
     * 支付回调接口
     */
    void payStatus(int code, int errCode, String message);
}
