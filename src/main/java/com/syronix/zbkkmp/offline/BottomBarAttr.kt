/*
 * Sets the bottom bar's bottom margin by platform and shows the bar only while the shared lesson
 * selection state reports an unselected item.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.ToggleComposeAttr

/**
 * 底部栏属性配置
 */
internal object BottomBarAttr : (ToggleComposeAttr) -> Unit {
    override fun invoke(toggle: ToggleComposeAttr) {
        configureBottomBar(toggle)
    }
    
    private fun configureBottomBar(toggle: ToggleComposeAttr) {
        // 动态计算 marginBottom
        val marginBottom = if (toggle.pagerData.isAndroid) {
            26f
        } else {
            42f
        }
        toggle.marginBottom(marginBottom)
        
        // 设置可见性
        configureBottomBarVisibility(toggle)
    }
    
    /**
     * 配置底部栏的可见性
     * @param toggle ToggleComposeAttr 实例
     */
    private fun configureBottomBarVisibility(toggle: ToggleComposeAttr) {
        // Follows the singleton's hasUnselectedItem flag, so the bar is hidden whenever that flag
        // is false.
        toggle.visible = LessonSelectState.instance.hasUnselectedItem
    }
}
