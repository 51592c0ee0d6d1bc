// Stand-in for EasyFloat (com.lzf.easyfloat.interfaces.OnDisplayHeight): the height a float window
// may use; by default the screen's.
package com.lzf.easyfloat.interfaces

import android.content.Context

fun interface OnDisplayHeight {
    fun getHeight(context: Context): Int
}
