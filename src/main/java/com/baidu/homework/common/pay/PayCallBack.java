package com.baidu.homework.common.pay;

public interface PayCallBack {
}
