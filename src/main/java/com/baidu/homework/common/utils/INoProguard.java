package com.baidu.homework.common.utils;

public class INoProguard {
}
