package com.baidu.homework.common.module;

public class ApiFinder {
}
