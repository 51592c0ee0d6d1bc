/*
 * Hosts the permission check screen and chooses between an AI-speech check view and the standard
 * one. onCreate reads courseId and lessonId from the arguments set by newInstance and asks
 * AiRoomSwitches whether speech permission is on. That flag picks both the layout and the
 * controller, so it must be set before getFragmentLayoutId and initView. initView hands the
 * controller a forwarding listener that reads permissionListener on each event, and onResume asks
 * the controller for its result every time the fragment resumes.
 */
package com.baidu.homework.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.baidu.homework.livecommon.base.LiveBaseFragment
import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitches
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.plugin.permission.check.AISpeechPermissionCheckView
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView
import app.permission2.AISpeechPermissionController
import app.permission2.PermissionCallback
import app.permission2.PermissionCheckController
import app.player.callback.PlayerActionListener
import com.baidu.homework.R

class LivePermissionFragment:LiveBaseFragment(){

    /**
     * Built in initView. If onResume happens before that, the field is still null and nothing
     * happens.
     */
    private var permissionChecker: PermissionCallback? = null

    override fun getFragmentLayoutId(): Int {
        // This depends on isAiSpeech having been set in onCreate; the default of false picks the
        // standard layout.
        return if (isAiSpeech) R.layout.livebase_permission_ai_check_layout else R.layout.livebase_permission_check_layout
    }

    /**
     * May stay null, in which case forwarded events are dropped.
     */
    private var permissionListener: PlayerActionListener? = null

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 10219, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        // Missing arguments or a missing key both give false.
        val isForceCheck = arguments?.getBoolean("isForceCheck", false) ?: false
        // The forwarder reads permissionListener when each event fires, not when it is created, so
        // a listener set after initView still receives onDismiss and onReset.
        val listener = object : PlayerActionListener {
            override fun onDismiss() {
                if (changeQuickRedirect != null) {
                    val clsArr: Array<Class<*>?> = arrayOf()
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10223, clsArr, Void.TYPE).isSupported) {
                        return
                    }
                }
                permissionListener?.onDismiss()
            }

            override fun onReset() {
                if (changeQuickRedirect != null) {
                    val clsArr: Array<Class<*>?> = arrayOf()
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10224, clsArr, Void.TYPE).isSupported) {
                        return
                    }
                }
                permissionListener?.onReset()
            }
        }

        if (isAiSpeech) {
            // Both layouts use the id permission_check_view, but each expects a different view
            // type.
            val checkView = findViewById<AISpeechPermissionCheckView>(R.id.permission_check_view)
            permissionChecker = AISpeechPermissionController(activity, checkView, listener)
        } else {
            val checkView = findViewById<PermissionCheckView>(R.id.permission_check_view)
            // Only the standard controller takes isForceCheck; the AI-speech controller ignores
            // that argument.
            permissionChecker = PermissionCheckController(activity, checkView, isForceCheck, listener)
            // The skin is applied only to the standard view, and the call is skipped if the view
            // is missing.
            checkView?.changeSkin()
        }

    }


    fun setPermissionListener(listener: PlayerActionListener) {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf(PlayerActionListener::class.java)
            if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 10221, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        // A later call replaces the earlier listener, and the forwarder picks up the new one at
        // the next event.
        permissionListener = listener
    }


    /**
     * Set only in onCreate and read by both getFragmentLayoutId and initView.
     */
    private var isAiSpeech = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf(Bundle::class.java)
            if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10218, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        // Both ids fall back to -1 when the arguments or keys are absent, and AiRoomSwitches
        // decides on those values.
        val courseId = arguments?.getLong("courseId", -1) ?: -1
        val lessonId = arguments?.getLong("lessonId", -1) ?: -1
        isAiSpeech = AiRoomSwitches.isSpeechPermissionOn(courseId, lessonId)
    }
    override fun onResume() {
        if (changeQuickRedirect != null) {
            val clsArr: Array<Class<*>?> = arrayOf()
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10220, clsArr, Void.TYPE).isSupported) {
                return
            }
        }
        super.onResume()
        // Runs on every resume, not just the first, so the controller can re-evaluate permissions
        // each time the screen returns.
        permissionChecker?.onResult()
    }

    companion object LivePermissionFragmentFactory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(isForceCheck: Boolean, courseId: Long, lessonId: Long): LivePermissionFragment {
            if (changeQuickRedirect != null) {
                // The class array for the proxy puts the primitive boolean at index 0 and the
                // primitive long at indexes 1 and 2, matching the parameter order.
                val clsArr: Array<Class<*>?> = Array(3) { when (it) {
                0 -> Boolean::class.javaPrimitiveType
                else -> Long::class.javaPrimitiveType
            } }
                // isForceCheck reaches the proxy as byte 1 or 0.
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(if (isForceCheck) 1.toByte() else 0.toByte(), courseId, lessonId), this, changeQuickRedirect, false, 10222, clsArr, LivePermissionFragment::class.java)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as LivePermissionFragment
                }
            }
            val fragment = LivePermissionFragment()
            val arguments = Bundle()
            // These keys must match the ones read in onCreate and initView. A mismatch would
            // silently fall back to false and -1.
            arguments.putBoolean("isForceCheck", isForceCheck)
            arguments.putLong("courseId", courseId)
            arguments.putLong("lessonId", lessonId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
