package com.baidu.homework.common.decrypt;

public class RC4Helper {
}
