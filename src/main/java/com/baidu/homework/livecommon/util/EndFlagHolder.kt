/*
 * Holds one mutable end flag shared across the whole process.
 */
package com.baidu.homework.livecommon.util

/**
 * 结束标志收集
 */
object EndFlagHolder {
    var end: Boolean = false
}
