// Stand-in for Kuikly's com.tencent.kuikly.core.manager.PagerManager (Kuikly UI host): the page
// classes by page name, and the open pages by id.
package com.tencent.kuikly.core.manager

import com.tencent.kuikly.core.pager.Pager

object PagerManager {
    private val routers = HashMap<String, () -> Pager>()
    private val pagers = HashMap<String, Pager>()
    private var nextId = 0

    /** Makes the page class [creator] builds the one that opens under [pageName]. */
    @Synchronized
    fun registerPageRouter(pageName: String, creator: () -> Pager) {
        routers[pageName] = creator
    }

    /** A new page of the class registered under [pageName], or null when there is none. */
    @Synchronized
    internal fun createPager(pageName: String): Pager? = routers[pageName]?.invoke()

    @Synchronized
    internal fun newPagerId(): String = (++nextId).toString()

    /** The open page of [pagerId]; throws IllegalStateException when none is open under it. */
    @Synchronized
    fun getPager(pagerId: String): Pager =
        pagers[pagerId] ?: throw IllegalStateException("no open page with id '$pagerId'")

    @Synchronized
    internal fun putPager(pagerId: String, pager: Pager) {
        pagers[pagerId] = pager
    }

    @Synchronized
    internal fun removePager(pagerId: String) {
        pagers.remove(pagerId)
    }
}
