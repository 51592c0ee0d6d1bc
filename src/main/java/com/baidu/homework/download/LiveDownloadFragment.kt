/*
 * Shows the download screen inside a LiveDownloadBaseActivity. It applies optional skin images,
 * mounts the DownloadBlockUi into its container, and runs a storage-space check before the
 * presenter starts the download. attach needs to run before initView, because setupDownloadUi and
 * checkStorageSpace do nothing while presenter or downloadUiManager is null. Step progress goes to
 * the activity's stepRecord. A passed space check leads to startDownload(false), a shortage
 * finishes the activity, and actions from the block UI either re-run the space check after the 4G
 * hint or retry the download. onDestroy stops the presenter and drops all three references.
 */
package com.baidu.homework.download

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.common.net.model.v1.PreSkin
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.download.base.space.LiveSpaceChecker
import com.baidu.homework.livecommon.base.LiveBaseFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import download2.DownloadStatus
import download.ui.DownloadBlockUi
import download.ui.DownloadStep
import download.ui.DownloadStepListener
import app.download.ui.DownloadCallback
import livelog.LiveLogDownload
import java.io.File
import com.baidu.homework.R

class LiveDownloadFragment : LiveBaseFragment() {
    /**
     * Set through attach. Besides starting and stopping the download, it gets the UI manager in
     * setupDownloadUi and supplies courseId and lessonId to the space checker. It is cleared in
     * onDestroy.
     */
    private var presenter: LiveDownloadBasePresenter? = null
    /**
     * Stays null when the host is not a LiveDownloadBaseActivity, and then every step report below
     * is skipped by safe calls.
     */
    private var stepRecord: DownloadStepListener? = null
    private var downloadUiManager: DownloadBlockUi? = null

    override fun getFragmentLayoutId(): Int {
        return R.layout.live_download_fragment_layout
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Robust hook: when a patch is installed and its proxy reports isSupported, the patched
        // code has already run and this body is skipped. The number identifies the method to the
        // patch. Every method and callback below opens with the same guard.
        if (changeQuickRedirect != null) {
            val inflaterClasses: Array<Class<*>?> = arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 10201, inflaterClasses, Void.TYPE).isSupported) {
                return
            }
        }
        stepRecord = (activity as? LiveDownloadBaseActivity)?.stepRecord
        // The back area asks the activity for its exit dialog instead of closing the screen
        // directly.
        findViewById<FrameLayout>(R.id.download_back_layout).setOnClickListener {
            (activity as? LiveDownloadBaseActivity)?.showExitDialog()
        }
        changeSkin()
        // The UI has to be mounted and its callback wired before the space check, because the
        // check immediately pushes block states to downloadUiManager.
        setupDownloadUi(findViewById(R.id.download_ui_container_rl))
        checkStorageSpace()
    }

    private fun changeSkin() {
        if (changeQuickRedirect != null) {
            val classes: Array<Class<*>?> = arrayOf()
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10202, classes, Void.TYPE).isSupported) {
                return
            }
        }
        // Without a pre-skin the layout keeps its default images.
        if (!AiSkinHelper.hasPreSkin) {
            return
        }
        val root_layout: ImageView? = findViewById(R.id.download_root)
        val download_back_iv: ImageView? = findViewById(R.id.download_back_iv)
        if (root_layout == null) return
        val skinPath: String? = ChangeSkinUtil.getPreSkinPath()
        val preSkin: PreSkin? = ChangeSkinUtil.getPreByJsonObject()
        val downLoadPage: PreSkin.DownloadPage? = preSkin?.downloadPage

        (activity ?: return).run {
            if (isFinishing) return
            if (!TextUtils.isEmpty(downLoadPage?.downloadPageBgImg)) {
                // Skin images are looked up as skinPath/<name>.png. For example, skinPath "/s"
                // with name "bg" gives "/s/bg.png". If loadPic returns null, the default
                // background stays.
                val picPathAi: String = skinPath + File.separator + downLoadPage?.downloadPageBgImg + ".png"
                ChangeSkinUtil.loadPic(picPathAi)?.let {
                    root_layout.background = BitmapDrawable(resources, it)
                }
            }

            // Both the normal and the pressed image names must be present. With only one of them,
            // the back button is left unchanged.
            if (!TextUtils.isEmpty(downLoadPage?.leftBgImg) &&
                    !TextUtils.isEmpty(downLoadPage?.leftBgPressedImg)) {
                val picPathAi: String = skinPath + File.separator + downLoadPage?.leftBgImg + ".png"
                val picPathiAi: String? = skinPath + File.separator + downLoadPage?.leftBgPressedImg + ".png"
                val drawableBg: Bitmap? = ChangeSkinUtil.loadPic(picPathAi)
                val normalBG: Bitmap? = ChangeSkinUtil.loadPic(picPathiAi)
                // The back drawable is replaced only when the first bitmap loads.
                drawableBg?.let {
                    ChangeSkinUtil.setIvDrawable(download_back_iv, BitmapDrawable(resources, normalBG), null, null, BitmapDrawable(resources, it))
                }
            }
        }
    }

    private fun setupDownloadUi(downloadViewContainer: ViewGroup?) {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf(ViewGroup::class.java)
            if (PatchProxy.proxy(arrayOf(downloadViewContainer), this, changeQuickRedirect, false, 10203, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        downloadUiManager?.showIn(downloadViewContainer)
        downloadUiManager?.setCallBack(object : DownloadCallback {
            override fun onDownloadAction(type: DownloadCallback.DownloadAction) {
                if (changeQuickRedirect != null) {
                    val clsArr: Array<Class<*>?> = arrayOf(DownloadCallback.DownloadAction::class.java)
                    if (PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 10217, clsArr, Void.TYPE).isSupported) {
                        return
                    }
                }
                when (type) {
                    // When the user accepts a mobile-data download, the 4G hint step is marked
                    // done and the flow restarts at the space check, which then calls
                    // startDownload(false).
                    DownloadCallback.DownloadAction.OnUse4GDownload -> {
                        stepRecord?.run {
                            doStepNext(DownloadStep.STEP_ID_4G_HINT)
                        }
                        checkStorageSpace()
                    }
                    DownloadCallback.DownloadAction.OnRetryDownload -> {
                        // A retry skips the space check and passes isRetry = true to the
                        // presenter.
                        startDownload(true)
                    }
                }
            }
        })
        // The presenter gets the same manager, so download states and space-check states share one
        // view.
        presenter?.setDownloadUiManager(downloadUiManager)
    }

    /**
     * 检查空间
     */
    private fun checkStorageSpace() {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf()
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10205, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        // Records the start of the step. onComplete later advances it, and onCancel exits it.
        stepRecord?.run {
            doStepStart(DownloadStep.STEP_ID_SPACE_CHECK)
        }
        presenter?.run {
            // The checker reports through this callback: BLOCK_101 when it starts, BLOCK_102 while
            // it runs, then either completion or cancellation.
            LiveSpaceChecker(getLiveBaseActivity(), courseId, lessonId).checkAndClean(callback = object : LiveSpaceChecker.SpaceCheckCallback {
                /**
                 * 检查开始
                 */
                override fun onStart() {
                    if (changeQuickRedirect != null) {
                        val clsArr: Array<Class<*>?> = arrayOf()
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10213, clsArr, Void.TYPE).isSupported) {
                            return
                        }
                    }
                    // The name is qualified with the fragment, so this always uses the fragment's
                    // field and not a same-named member of the presenter, which is the receiver of
                    // run.
                    this@LiveDownloadFragment.downloadUiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_101)
                }

                /**
                 * 正在检测中
                 */
                override fun onProgress() {
                    if (changeQuickRedirect != null) {
                        val clsArr: Array<Class<*>?> = arrayOf()
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10214, clsArr, Void.TYPE).isSupported) {
                            return
                        }
                    }
                    this@LiveDownloadFragment.downloadUiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_102)
                }

                /**
                 * 检测完成
                 */
                override fun onComplete() {
                    if (changeQuickRedirect != null) {
                        val clsArr: Array<Class<*>?> = arrayOf()
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10215, clsArr, Void.TYPE).isSupported) {
                            return
                        }
                    }
                    this@LiveDownloadFragment.stepRecord?.doStepNext(DownloadStep.STEP_ID_SPACE_CHECK)
                    // The block UI is hidden before the first, non-retry download begins.
                    this@LiveDownloadFragment.downloadUiManager?.hide()
                    startDownload(false)
                }

                /**
                 * 存储空间不足
                 */
                override fun onCancel() {
                    if (changeQuickRedirect != null) {
                        val clsArr: Array<Class<*>?> = arrayOf()
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10216, clsArr, Void.TYPE).isSupported) {
                            return
                        }
                    }
                    // The step record ends with this reason, and then the host activity closes, so
                    // a shortage leaves the download screen entirely.
                    stepRecord?.doStepExit("存储空间不足")
                    this@LiveDownloadFragment.activity?.finish()
                }
            })
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(isRetry: Boolean) {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = Array(1) { Boolean::class.javaPrimitiveType }
            // The Boolean reaches the proxy as byte 1 or 0, paired with the primitive boolean
            // class.
            if (PatchProxy.proxy(arrayOf<Any?>(if (isRetry) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10206, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        (activity as? LiveDownloadBaseActivity)?.getDownloadData()?.let {
            presenter?.startDownload(it, isRetry)
        }
    }

    override fun onActivityNetChange() {
        if (changeQuickRedirect != null) {
            val classes: Array<Class<*>?> = arrayOf()
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10207, classes, Void.TYPE).isSupported) {
                return
            }
        }
        super.onActivityNetChange()
        // A lost connection is only logged here; the download is not paused.
        if (!NetUtils.isNetworkConnected()) {
            LiveLogDownload.debug("onActivityNetChange 断网了")
        }
    }

    override fun onDestroy() {
        if (changeQuickRedirect != null) {
            val classes: Array<Class<*>?> = arrayOf()
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10208, classes, Void.TYPE).isSupported) {
                return
            }
        }
        super.onDestroy()
        // The download is stopped first, and then the references are cleared, so any later
        // callback that reaches these fields through safe calls does nothing.
        presenter?.stopDownload()
        presenter = null
        downloadUiManager = null
        stepRecord = null
    }

    /**
     * 做一些attach动作
     */
    fun attach(downloadPresenter: LiveDownloadBasePresenter?, uiManager: DownloadBlockUi?) {
        // Either argument may be null. The matching features then stay inactive.
        presenter = downloadPresenter
        downloadUiManager = uiManager
    }

    companion object LiveDownloadFragmentFactory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(): LiveDownloadFragment {
            if (changeQuickRedirect != null) {
                val clsArr: Array<Class<*>?> = arrayOf()
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10212, clsArr, LiveDownloadFragment::class.java)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as LiveDownloadFragment
                }
            }
            // A new fragment has no presenter or UI manager until attach is called.
            return LiveDownloadFragment()
        }
    }
}
