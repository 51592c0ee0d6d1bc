package com.baidu.homework.matrix;

public class AppMatrixConfig {
}
