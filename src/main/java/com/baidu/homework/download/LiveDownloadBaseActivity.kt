/*
 * Runs a full-screen, landscape download flow in one fragment container. onCreate styles the
 * window, reads course and lesson ids, calls a subclass hook, then shows either a permission
 * fragment or the download fragment. Dismissing the permission fragment swaps in the download
 * fragment. Subclasses supply the presenter, UI manager, step recorder, data and exit dialog.
 * permissionPageShow tracks which fragment is current, so back either finishes at once or asks for
 * confirmation.
 */
package com.baidu.homework.download

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import app.player.callback.PlayerActionListener
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.FullScreenUtil
import com.baidu.homework.livecommon.util.ScreenUtils
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import ping.ConfigHelper
import app.live.download2.LiveDownloadInfo
import download.ui.DownloadBlockUi
import download.ui.DownloadStep
import download.ui.DownloadStepListener
import app.livelog.LiveLogAiStepTask
import app.permission2.LivePermissionChecker
import com.baidu.homework.R

abstract class LiveDownloadBaseActivity : LiveBaseActivity() {
    var courseId: Long = 0L

    var lessonId: Long = 0L

    var stepRecord: DownloadStepListener? = null

    private var exitConfirmDialog: LiveRoomDialog? = null

    var permissionPageShow = false

    open fun onIntentDataReceived() {}

    abstract fun getNeedCheckPermission(): Array<String>

    abstract fun getDownloadPresenter(): LiveDownloadBasePresenter

    abstract fun getDownloadStepRecordImpl(): DownloadStepListener

    abstract fun getDownloadUiManger(): DownloadBlockUi

    abstract fun getDownloadData(): LiveDownloadInfo

    abstract fun getExitDialog(): LiveRoomDialog?

    private fun getIntentData() {
        // Missing extras become 0, and those zeros are passed on unchanged to the permission check
        // and the permission fragment.
        courseId = intent.getLongExtra("courseId", 0)
        lessonId = intent.getLongExtra("lessonId", 0)
        // The recorder is fetched only here, so stepRecord is null before this point and every use
        // goes through a null-safe call.
        stepRecord = getDownloadStepRecordImpl()
    }

    @SuppressLint("CommitTransaction")
    private fun initView() {
        // The page is chosen once per onCreate, from the checker's answer for these ids and the
        // subclass's permission list.
        if (LivePermissionChecker.shouldShowPermissionTip(courseId, lessonId, getNeedCheckPermission())) {
            jumpToPermissionPage()
        } else {
            jumpToDownloadPage()
        }
    }

    @SuppressLint("CommitTransaction")
    private fun jumpToPermissionPage() {
        stepRecord?.doStepStart(DownloadStep.STEP_ID_PERMISSION)
        val liveDownloadFragment =
            LivePermissionFragment.newInstance(false, courseId, lessonId)
        liveDownloadFragment.setPermissionListener(object : PlayerActionListener {
            override fun onDismiss() {
                // The permission step is marked done before the download fragment replaces this
                // one.
                stepRecord?.doStepNext(DownloadStep.STEP_ID_PERMISSION)
                jumpToDownloadPage()
            }

            override fun onReset() {
                // Refusal ends the step flow with an exit reason and closes the activity without
                // ever showing the download page.
                stepRecord?.doStepExit("语音麦克风权限强校验，用户拒绝权限")
                finish()
            }
        })
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_download_fragmentContainerView_container, liveDownloadFragment)
            .commitAllowingStateLoss()
        // onBackPressed reads this flag to decide between finishing and showing the exit dialog.
        permissionPageShow = true
    }

    @SuppressLint("CommitTransaction")
    private fun jumpToDownloadPage() {
        val liveDownloadFragment = LiveDownloadFragment.newInstance()
        liveDownloadFragment.attach(getDownloadPresenter(), getDownloadUiManger())
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_download_fragmentContainerView_container, liveDownloadFragment)
            .commitAllowingStateLoss()
        // From here on, back shows the exit confirmation instead of finishing.
        permissionPageShow = false
    }

    private fun setScreenUIStyle() {
        if (ScreenUtils.isTablet(application)) {
            DensityUtil.adaptToScreen(application, this)
        }
        // Passing the flag as its own mask sets only that bit and leaves the other window flags
        // untouched.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        FullScreenUtil.setImmersiveListener(window.decorView)
        // Orientation is forced to landscape before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.live_download_activity, true)
    }

    override fun onBackPressed() {
        if (permissionPageShow) {
            //权限介绍页，直接finish
            finish()
            return
        }
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenUIStyle()
        getIntentData()
        // The hook runs after the ids and recorder are set but before any fragment is chosen.
        onIntentDataReceived();
        setNetChangeListener()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so it is not left attached to a destroyed window.
        exitConfirmDialog?.dismiss()
        exitConfirmDialog = null;
    }

    fun showExitDialog() {
        // The dialog is fetched from the subclass on every call; if it returns null, back does
        // nothing.
        exitConfirmDialog = getExitDialog()
        exitConfirmDialog?.let {
            // This guard skips re-initialising a dialog that is already on screen when back is
            // pressed again.
            if (!it.isShowing) {
                it.init(this)
                it.updateAttrs("正在下载课件，是否要退出", null, "取消", "退出")
                it.setListener(object : OnDialogBtnClickListener {
                    override fun onConfirmClick() {
                        LiveLogAiStepTask.log("下载退出弹窗：确认退出")
                        stepRecord?.doStepExit("用户点击返回键退出")
                        ConfigHelper.clear()
                        finish()
                    }

                    override fun onCancelClick() {
                        LiveLogAiStepTask.log("下载退出弹窗：点击取消")
                    }
                })
                LiveLogAiStepTask.log("下载退出弹窗：展现")
                it.show()
            }
        }
    }
}
