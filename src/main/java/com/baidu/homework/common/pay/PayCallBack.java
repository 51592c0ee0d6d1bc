package com.baidu.homework.common.pay;

/** Told the outcome of a payment: payStatus 0 paid, 1 failed, 2 cancelled; payDetail the channel. */
public interface PayCallBack {
    void handleStatus(int payStatus, int payDetail);
}
