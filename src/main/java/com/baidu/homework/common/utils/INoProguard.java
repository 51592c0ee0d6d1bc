package com.baidu.homework.common.utils;

/** Marks a class whose fields are read or written by name (JSON, reflection): kept as written. */
public interface INoProguard {
}
