/*
 * Drives a microphone-only permission prompt. Clicks on the view open the system mic request,
 * reset the player on close, or try to dismiss on jump. A PermissionCheckManger listener pushes
 * the mic status back to the view. onResult re-runs the check, and the latched isOpenMic flag
 * decides whether jumping may dismiss.
 */
package app.permission2

import android.app.Activity
import app.player.callback.PlayerActionListener
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.plugin.permission.check.AISpeechPermissionCheckView
import com.dradenor.yike.mvp.plugin.permission.check.IPermissionChange
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckManger

/**
 * AI 语音场景的麦克风权限检查 Controller
 * */
class AISpeechPermissionController(
    private val activity: Activity,
    private val view: AISpeechPermissionCheckView?,
    playerActionListener: PlayerActionListener?
) : PermissionCallback {

    /**
     * Set to true once audio status 1 arrives and never set back to false in this class, so a
     * later revoke still lets jump dismiss.
     */
    private var isOpenMic: Boolean = false

    private var permissionCheckManger = PermissionCheckManger()

    init {
        view?.setPermissionListener(object : AISpeechPermissionCheckView.IPermissionListener {
            override fun onClickOpenMic() {
                permissionCheckManger.openMicPermission(activity)
            }

            override fun onClickJump() {
                // Until the mic has been seen open, jump keeps the prompt and shows a toast
                // instead.
                if (isOpenMic) {
                    playerActionListener?.onDismiss()
                   return
                }
                ToastUtil.showToastText("请开启麦克风权限")
            }

            override fun onClickClose() {
                playerActionListener?.onReset()
            }
        })

        permissionCheckManger.registerListener(object : IPermissionChange {
            override fun cameraStatusChange(status: Int) {
                // do nothing
            }

            override fun audioStatusChange(status: Int) {
                view?.updateMic(status == 1)
                if (status == 1) {
                    isOpenMic = true
                }
            }

            override fun allPermissionOpen(isOpenChange: Boolean) {
                // do nothing
            }
        })
    }

    override fun onResult() {
        permissionCheckManger.check(activity)
    }
}
