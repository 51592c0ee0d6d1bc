package com.baidu.homework.matrix;

public class AppMatrixService {
}
