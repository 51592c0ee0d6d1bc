/*
 * Shows an album-permission dialog with cancel and go-to-settings buttons; each button runs its
 * optional callback and then dismisses the dialog. The callbacks are set only through newInstance
 * and kept in plain fields, so they are not restored if the system recreates the fragment.
 */
package com.dradenor.yk.camera.wrapper

import android.view.View
import com.baidu.homework.R

class AiQuestionAlbumPermissionDialog : BaseDialogFragment() {

    private var onCancelClick: (() -> Unit)? = null
    private var onGoSettingClick: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_ai_question_album_permission
    }

    override fun findViews(view: View?) {
        view?.findViewById<View>(R.id.tv_camera_common_cancel)?.setOnClickListener {
            onCancelClick?.invoke()
            // Allowing state loss avoids a crash when the click arrives after the activity has
            // saved its state.
            dismissAllowingStateLoss()
        }
        view?.findViewById<View>(R.id.tv_camera_common_go_setting)?.setOnClickListener {
            onGoSettingClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        setBackOnKey(false)
    }

    companion object {
        const val TAG = "AiQuestionAlbumPermissionDialog"

        fun newInstance(
            onCancelClick: (() -> Unit)? = null,
            onGoSettingClick: (() -> Unit)? = null
        ): AiQuestionAlbumPermissionDialog {
            return AiQuestionAlbumPermissionDialog().apply {
                this.onCancelClick = onCancelClick
                this.onGoSettingClick = onGoSettingClick
            }
        }
    }

}
