/*
 * Keeps an ordered registry of activities that callers add and remove, and finishes the most
 * recently added ones on request. Each method first hands its arguments to PatchProxy with
 * changeQuickRedirect. When the result reports isSupported, the method returns that result instead
 * of running its own body. The list is held strongly by activities and read through activitiesRef,
 * so the weak reference stays set for as long as this object is loaded.
 */
package com.baidu.homework.utils

import android.app.Activity
import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

object ActivityStack {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Strong reference that keeps the list alive for activitiesRef.
     */
    private val activities = LinkedList<Activity>()
    private val activitiesRef: WeakReference<LinkedList<Activity>> = WeakReference(activities)

    private val activityList: LinkedList<Activity>
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16306,
                    arrayOf<Class<*>>(), LinkedList::class.java)
            if (result.isSupported) {
                return result.result as LinkedList<Activity>
            }
            val weakReference = activitiesRef
            // A cleared reference yields a fresh empty list, and finishActivities then does
            // nothing.
            return weakReference.get() ?: LinkedList()
        }

    fun addActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 16308,
                arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) {
            return
        }
        val list = activitiesRef.get()
        // Adding an activity that is already present is a no-op, so each activity appears at most
        // once.
        if (list != null && !list.contains(activity)) {
            Log.d("ActivityManagerUtils", "addActivity:$activity")
            val list2 = activitiesRef.get()
            if (list2 != null) {
                list2.add(activity)
            }
        }
    }

    fun removeActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 16309,
                arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) {
            return
        }
        val list = activitiesRef.get()
        if (list != null && list.contains(activity)) {
            Log.d("ActivityManagerUtils", "removeActivity:$activity")
            val list2 = activitiesRef.get()
            if (list2 != null) {
                list2.remove(activity)
            }
        }
    }

    // Finishes the last [count] activities added to the stack.
    fun finishActivities(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(count), this, changeQuickRedirect, false, 16310,
                arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (count <= 0) {
            return
        }
        val activityList = this.activityList
        if (activityList.isEmpty()) {
            return
        }
        // Cutoff index, worked through: with 5 entries and count 2 it is 2, so indices 3 and 4 are
        // finished. A count above the size, say 10, gives -6, and every entry is finished.
        val size = activityList.size - count - 1
        // Targets are gathered first and finished afterward, so finish() never runs while the
        // stack is being iterated.
        ArrayList<Activity>().apply {
            for ((index, activity) in activityList.withIndex()) {
                if (index >= activityList.size || index <= size) {
                    continue
                }
                add(activity)
            }
            forEach { it.finish() }
        }
    }
}
