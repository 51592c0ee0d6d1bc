package com.baidu.homework.common.ui;

public class LiveHomeCacheWebView {
}
