package com.baidu.homework.common;

public class UserInfoPreference {
}
