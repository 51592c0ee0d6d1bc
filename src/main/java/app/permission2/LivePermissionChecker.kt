/*
 * Decides whether to show a permission prompt before a live lesson. It first asks the permission
 * service whether the required permissions are held. When the course/lesson switch is on, every
 * miss prompts. Otherwise each course/lesson pair is prompted once only, with shown pairs
 * remembered in a persisted string set under one preference key.
 */
package app.permission2

import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitches
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.baidu.homework.permission.api.IPermissionCheckService
import com.dradenor.router.ServiceFactory

/**
 * @Description
 * 直播前权限检查器
 *
 * 在设备未获得权限的情况下，决定是否需要弹窗提示
 */
object LivePermissionChecker {

    /**
     * 标记本次 课程 课次 是否将展示过权限弹框
     * */
    private fun markPermissionShown(courseId: Long, lessonId: Long) {
        val permissionKey = LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW
        // Keys look like "courseId_lessonId", so 12 and 34 give "12_34"; a missing set starts
        // empty, and the whole set is written back.
        val set = LivePreferenceUtils.getStringSet(permissionKey) ?: mutableSetOf()
        set.add("${courseId}_$lessonId")
        LivePreferenceUtils.putStringSet(permissionKey, set)
    }

    /**
     * 本次 课程 课次 是否已经展示过权限弹框
     * */
    private fun isPermissionShown(courseId: Long, lessonId: Long): Boolean {
        return LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW)?.contains("${courseId}_$lessonId") ?: false
    }

    /**
     * 设备缺少所需权限时，决定是否弹框
     *
     * 1. 返回 true，弹框
     * 2. 返回 false，不弹框
     *
     * 开关打开时，缺少权限即弹框；开关关闭时，仅在本课次从未展示过权限弹框时弹框
     *
     * @param courseId 课程id
     * @param lessonId 课次id
     * @param requiredPermissions 需要检测的权限
     *
     * @return 是否需要弹窗提示权限
     */
    fun shouldShowPermissionTip(courseId: Long, lessonId: Long, requiredPermissions: Array<String>?): Boolean {
        if (requiredPermissions.isNullOrEmpty()) {
            return false
        }

        val checkPermission = ServiceFactory.getService(IPermissionCheckService::class.java)
        // With no service registered the permissions count as held, so no prompt is shown.
        val hasPermission = checkPermission?.hasPermissions(*requiredPermissions) ?: true

        return if (AiRoomSwitches.checker.isEnabled(courseId, lessonId)) {
            // 开关已打开
            !hasPermission
        } else {
            // 开关被关闭
            val haveShown = isPermissionShown(courseId, lessonId)
            val result = !hasPermission && !haveShown
            // Marking happens inside the check, so a second call for the same lesson returns
            // false.
            if (result) {
                // 展示弹框后，标记无需再次展示
                markPermissionShown(courseId, lessonId)
            }
            result
        }
    }

}
