package paychannel;

/** Told the outcome of a payment and the channel it went through (1 Alipay, 2 WeChat, 3 QQ). */
public interface PayResultListener {
    void onPayResult(CueRegion status, int source);
}
