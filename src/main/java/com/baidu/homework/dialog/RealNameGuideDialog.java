package com.baidu.homework.dialog;

public class RealNameGuideDialog {
}
