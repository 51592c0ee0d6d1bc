package com.baidu.homework.bean;

import java.io.Serializable;

public class OCRGuideInfo implements Serializable {
    public static class ActivateGuideConfig implements Serializable {
    }
}
