package com.baidu.homework.common.log;

public class CommonLog {
}
