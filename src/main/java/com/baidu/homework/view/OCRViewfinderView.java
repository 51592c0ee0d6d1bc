package com.baidu.homework.view;

public class OCRViewfinderView {
}
