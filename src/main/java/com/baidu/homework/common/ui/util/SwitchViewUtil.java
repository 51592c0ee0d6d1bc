package com.baidu.homework.common.ui.util;

public class SwitchViewUtil {
}
