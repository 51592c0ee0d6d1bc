package com.baidu.homework.common.pay;

public class PayHandler {
}
