package com.baidu.homework.common.camera;

public class SystemCameraActivity {
}
