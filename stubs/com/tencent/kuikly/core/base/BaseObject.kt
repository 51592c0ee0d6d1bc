// Stand-in for Kuikly's com.tencent.kuikly.core.base.BaseObject (Kuikly UI host, no rendering
// engine): what every page object shares, its page's id, data and modules.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.PageData

open class BaseObject : IPagerId {
    override var pagerId: String = ""

    /** The data of the page this object belongs to. */
    val pagerData: PageData
        get() = PagerManager.getPager(pagerId).pageData

    /** The module registered under [name] on this object's page. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Module> acquireModule(name: String): T = PagerManager.getPager(pagerId).moduleOf(name) as T
}
