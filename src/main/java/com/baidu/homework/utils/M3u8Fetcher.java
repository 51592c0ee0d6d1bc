package com.baidu.homework.utils;

public class M3u8Fetcher {
}
