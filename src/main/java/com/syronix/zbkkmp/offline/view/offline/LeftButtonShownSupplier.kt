/*
 * Each call reads the owner's current isShowLeftButton value and returns it untyped as Any?.
 */
package com.syronix.zbkkmp.offline.view.offline

internal class LeftButtonShownSupplier(private val owner: InitConfig) : () -> Any? {
    override fun invoke(): Any? {
        return owner.isShowLeftButton
    }
}
