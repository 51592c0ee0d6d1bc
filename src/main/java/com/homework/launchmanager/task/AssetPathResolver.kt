/*
 * Launch task with a fixed integer priority that defines its natural sort order.
 */
package com.homework.launchmanager.task

abstract class AssetPathResolver(
    private var mPriority: Int, name: String
) : BaseTask(name), Comparable<AssetPathResolver> {

    override fun compareTo(other: AssetPathResolver): Int {
        return comparePriority(other)
    }

    open fun comparePriority(other: AssetPathResolver): Int {
        // Example: priority 2 against 5 gives -3, so lower values sort first.
        return mPriority - other.getPriority()
    }

    override fun getPriority(): Int {
        return mPriority
    }
}
