package com.baidu.homework.common.ui.list.core;

public class SwitchListViewUtil {
}
