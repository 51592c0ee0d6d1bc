package com.baidu.homework.common.photo;

public class PhotoUtils {
}
