package com.baidu.homework.common.utils;

public class Target26AdaptatUtil {
}
