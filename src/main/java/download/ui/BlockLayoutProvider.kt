/*
 * Lets a block view choose which layout resource it inflates.
 */
package download.ui

import androidx.annotation.LayoutRes

/**
 * 用于BlockView的时候提供一个方式对Layout的样式进行控制
 */
interface BlockLayoutProvider {
    @LayoutRes
    fun getLayoutId(): Int
}
