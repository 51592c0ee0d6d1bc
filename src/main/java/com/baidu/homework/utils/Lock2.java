package com.baidu.homework.utils;

public class Lock2 {
}
