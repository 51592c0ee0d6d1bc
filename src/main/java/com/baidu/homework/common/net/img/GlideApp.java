package com.baidu.homework.common.net.img;

public class GlideApp {
}
