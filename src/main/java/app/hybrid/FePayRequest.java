/*
 * Serializable carrier for payment parameters (amount, order id and channel) that is handed to
 * FePayImpl2.onFePayAction. Unset ints read 0 and an unset orderId reads null.
 */
package app.hybrid;

import java.io.Serializable;

/**
 * 支付请求传参
 */
public class FePayRequest implements Serializable {

    //支付的价格
    private int amount;
    //订单id
    private String orderId;
    //支付渠道
    private int channel;


    public int getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }
}
