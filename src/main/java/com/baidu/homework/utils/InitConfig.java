package com.baidu.homework.utils;

public class InitConfig {
}
