/*
 * Treats a fragment as hidden when its outermost parent is not visible; Java callers use
 * FragmentVisibilityKt.
 */
@file:JvmName("FragmentVisibilityKt")

package com.baidu.homework.livecommon.util

import androidx.fragment.app.Fragment

// 存在父Fragment时以最外层Fragment的可见性为准
fun isFragmentHidden(fragment: Fragment): Boolean {
    val parentFragment = fragment.parentFragment
    if (parentFragment != null) {
        return isFragmentHidden(
            parentFragment
        )
    }
    return !fragment.isVisible
}
