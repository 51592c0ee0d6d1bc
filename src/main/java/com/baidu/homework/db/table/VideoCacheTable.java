package com.baidu.homework.db.table;

public class VideoCacheTable {
}
