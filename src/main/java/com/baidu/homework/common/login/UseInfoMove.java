package com.baidu.homework.common.login;

public class UseInfoMove {
}
