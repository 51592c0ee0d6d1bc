@file:JvmName("cxd_2")

package kotlin.jvm.internal

/**
 * Creates new [Iterator] for an array.
 */
public fun <T> __od(array: Array<out T>): Iterator<T> = __od_2(array)
