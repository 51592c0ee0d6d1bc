/*
 * Image view whose background and image resource setters catch and discard any throwable, so a
 * failing resource load never propagates to the caller.
 */
package com.syronix.airclass.gsxz.pdf.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors used by code and layout
 * inflation.
 */
open class SecureImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    override fun setBackgroundResource(resid: Int) {
        // 资源加载异常时忽略，避免崩溃
        try {
            super.setBackgroundResource(resid)
        } catch (e: Throwable) {
        }
    }

    override fun setImageResource(resId: Int) {
        // 资源加载异常时忽略，避免崩溃
        try {
            super.setImageResource(resId)
        } catch (e: Throwable) {
        }
    }
}
