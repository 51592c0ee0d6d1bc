/*
 * Drives a combined microphone and camera permission prompt. Buttons on the view open each system
 * request, and PermissionCheckManger status callbacks update the view's mic and camera indicators.
 * onResult re-runs the check. When the manager reports all permissions open, the player flow is
 * dismissed, with a success toast shown only if the state changed and the activity is still alive.
 */
package app.permission2

import android.app.Activity
import app.player.callback.PlayerActionListener
import com.baidu.homework.livecommon.util.ActivityHelper
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.plugin.permission.check.IPermissionChange
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckManger
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil

class PermissionCheckController(
    private val activity: Activity,
    private val view: PermissionCheckView?,
    isAutoClickBypass: Boolean,
    playerActionListener: PlayerActionListener?
): PermissionCallback {

    private var permissionCheckManger = PermissionCheckManger()

    init {
        view?.setPermissionListener(object : PermissionCheckView.IPermissionListener {
            override fun onClickOpenMic() {
                permissionCheckManger.openMicPermission(activity)
            }

            override fun onClickOpenCamera() {
                permissionCheckManger.openCameraPermission(activity)
            }

            override fun onClickClose() {
                // && binds tighter than ||, so closing dismisses when both permissions are held or
                // when auto-click bypass is off; only a close with bypass on and a permission
                // missing resets.
                if (PermissionCheckUtil.hasAudioPermissions(activity) && PermissionCheckUtil.hasCameraPermissions(activity) || !isAutoClickBypass) {
                    playerActionListener?.onDismiss()
                } else {
                    playerActionListener?.onReset()
                }
            }

        })

        permissionCheckManger.registerListener(object : IPermissionChange {
            override fun cameraStatusChange(status: Int) {
                view?.updateCamera(status == 1)
            }

            override fun audioStatusChange(status: Int) {
                view?.updateMic(status == 1)
            }

            override fun allPermissionOpen(isOpenChange: Boolean) {
                // The toast is skipped for a destroyed activity, but dismissal below still runs.
                if (isOpenChange && !ActivityHelper.isActivityDestroyed(activity)) {
                    ToastUtil.showToastText("权限开启成功")
                }
                playerActionListener?.onDismiss()
            }
        })
    }

    override fun onResult() {
        permissionCheckManger.check(activity)
    }
}
