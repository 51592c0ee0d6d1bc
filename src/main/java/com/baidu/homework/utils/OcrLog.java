package com.baidu.homework.utils;

public class OcrLog {
}
