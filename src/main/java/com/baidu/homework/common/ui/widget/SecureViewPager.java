package com.baidu.homework.common.ui.widget;

public class SecureViewPager {
}
