package com.dradenor.course_ai.utils

import android.content.Context
import android.graphics.Typeface

/**
 * AI 课教室用到的字体，从 assets/fonts 读一次后缓存，离开教室时释放。
 */
object FontCacheUtil {
    private var context: Context? = null
    private val cache = HashMap<String, Typeface>()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun release() {
        cache.clear()
        context = null
    }
}
