/*
 * Builds a classroom-entry route from the typed classroom type, course, lesson and extra fields,
 * shows a live preview of it, and hands it to the room entry listener registered on DebugPlugin;
 * the same panel flips the multi-process, double-cloud and Rust signalling preferences. createView
 * inflates the layout, restores the saved inputs, attaches text watchers and refreshes every label
 * once. After that, each edit runs updateFieldVisibility and/or updateRouterText, and
 * updateRouterText calls buildRouterUrl. buildRouterUrl also sets the shared paramsValid flag as a
 * side effect, and enterLive reads that flag. So the route must be rebuilt from the current fields
 * before enterLive runs, which is why the enter click refreshes the preview first.
 */
package debug

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.tabs.BaseView
import app.config2.LiveCommonHelper
import debugplugin.DebugPlugin
import prefs.AppPrefs
import app.prefs3.KvStore
import ixridor.RoomEntryListener
import com.alibaba.android.arouter.launcher.ARouter
import toast.ToastUtil
import watcher.SimpleTextWatcher
import com.baidu.homework.R

/**
 * 直播调试面板：拼装进教室路由，并切换多进程、双云、Rust 信令等调试开关
 */
class DebugPanel(activity: Activity) : BaseView(activity), View.OnClickListener {
    /**
     * Written only by buildRouterUrl: reset to true at the start of each call and set to false for
     * every required field found blank. It therefore describes the inputs as of the most recent
     * build, not as of now.
     */
    private var paramsValid = true

    /** The panel's view: BaseView's root. */
    private var rootView: ViewGroup
        get() = root
        set(value) {
            // Writes through to BaseView's root, so the view assigned in createView becomes the
            // base class's view.
            root = value
        }

    /**
     * Checks run in this order: login, then a registered listener, then field completeness. Inputs
     * are saved only when an entry actually goes ahead, so a failed attempt leaves the previously
     * stored values in place.
     */
    private fun enterLive() {
        if (!LiveCommonHelper.getInstance().isLogin2()) {
            ToastUtil.show("请先登录")
            return
        }
        val roomEntryListener: RoomEntryListener? = DebugPlugin.getInstance().debugCallback.roomEntryListener
        if (roomEntryListener == null) {
            ToastUtil.show("请初始化 ILiveEnterRequest ")
            return
        }
        // Relies on paramsValid from the updateRouterText call that onClick makes just before this
        // method.
        if (paramsValid) {
            saveInputs()
            // Rebuilding here recomputes paramsValid from the same field text, so the route passed
            // on matches the preview just shown.
            val url = buildRouterUrl()
            roomEntryListener.enterRoom(url)
        } else {
            ToastUtil.show("参数不完整")
        }
    }

    /**
     * Each key written here is read back by the matching getUserString call in createView; note
     * that the et_router_lesson_ai text is stored under the live room id key.
     */
    private fun saveInputs() {
        KvStore.putUserString("debugview_key_room_type", rootView.findViewById<EditText>(R.id.et_router_type).text.toString())
        KvStore.putUserString("debugview_key_course_id", rootView.findViewById<EditText>(R.id.et_router_course).text.toString())
        KvStore.putUserString("debugview_key_lesson_id", rootView.findViewById<EditText>(R.id.et_router_lesson).text.toString())
        KvStore.putUserString("debugview_key_live_stage", rootView.findViewById<EditText>(R.id.et_router_live_stage).text.toString())
        KvStore.putUserString("debugview_key_live_room_id", rootView.findViewById<EditText>(R.id.et_router_lesson_ai).text.toString())
        KvStore.putUserString("debugview_key_manual_router", rootView.findViewById<EditText>(R.id.et_router_custom).text.toString())
    }


    private fun updateMultiProgressText() {
        // The default of true must match the default used by the toggle in onClick, so an unset
        // preference shows and flips consistently.
        if (AppPrefs.getBooleanWithDefault("debugview_key_multi_progress", true)) {
            rootView.findViewById<Button>(R.id.btn_multi_progress).text = "使用多进程[是]"
        } else {
            rootView.findViewById<Button>(R.id.btn_multi_progress).text = "使用多进程[否]"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateRouterText() {
        // The preview shows either a full route or the prompt text returned by buildRouterUrl when
        // a required field is blank; calling it also refreshes paramsValid.
        rootView.findViewById<TextView>(R.id.tv_router_output).text = "router:" + buildRouterUrl()
    }


    private fun updateSignalRustText() {
        // Stored values cycle 0→1→2→0 through onClick. Any other stored value shows the error
        // label, and onClick has no branch that changes it, so the label stays that way.
        when (KvStore.getInt("debugview_key_signal_rust")) {
            0 -> rootView.findViewById<Button>(R.id.btn_signal_rust_version).text = "新Rust[未设置]"
            1 -> rootView.findViewById<Button>(R.id.btn_signal_rust_version).text = "新Rust[强开]"
            2 -> rootView.findViewById<Button>(R.id.btn_signal_rust_version).text = "新Rust[强关]"
            else -> rootView.findViewById<Button>(R.id.btn_signal_rust_version).text = "错误状态"
        }
    }

    /**
     * Shows only the extra input that the typed classroom type uses. The live-stage field is
     * reused: it carries liveStage for type 2 and fixuid for type 5, and its hint is swapped to
     * match. A blank type returns early and leaves the current visibility untouched.
     */
    private fun updateFieldVisibility() {
        val lessonType = rootView.findViewById<EditText>(R.id.et_router_type).text.toString()
        if (lessonType.isBlank()) return
        when (lessonType.toInt()) {
            // The custom type hides the parameter container and the preview and shows only the
            // free-form route field.
            1 -> { //自定义
                rootView.findViewById<LinearLayout>(R.id.ll_router_type_containter).visibility = View.GONE
                rootView.findViewById<EditText>(R.id.et_router_custom).visibility = View.VISIBLE

                rootView.findViewById<TextView>(R.id.tv_router_output).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).visibility = View.GONE
            }
            2 -> { //融合回放
                rootView.findViewById<LinearLayout>(R.id.ll_router_type_containter).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_custom).visibility = View.GONE

                rootView.findViewById<EditText>(R.id.et_router_live_stage).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_live_stage).hint = "liveStage"
                rootView.findViewById<EditText>(R.id.et_router_lesson_ai).visibility = View.GONE

                rootView.findViewById<TextView>(R.id.tv_router_output).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).text = "PS:测试融合回放时,需要填写liveStage[1/2/3]，作为参数透传给后端\n1--课中、2--课前、3--课后"
            }
            3, 4, 6 -> { //直播、回放、mvp回放
                rootView.findViewById<LinearLayout>(R.id.ll_router_type_containter).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_lesson_ai).visibility = View.GONE
                rootView.findViewById<EditText>(R.id.et_router_custom).visibility = View.GONE
                rootView.findViewById<EditText>(R.id.et_router_live_stage).visibility = View.GONE

                rootView.findViewById<TextView>(R.id.tv_router_output).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).visibility = View.GONE
            }
            5 -> { //三分屏回放
                rootView.findViewById<LinearLayout>(R.id.ll_router_type_containter).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_custom).visibility = View.GONE
                rootView.findViewById<EditText>(R.id.et_router_lesson_ai).visibility = View.GONE

                rootView.findViewById<EditText>(R.id.et_router_live_stage).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_live_stage).hint = "fixuid"

                rootView.findViewById<TextView>(R.id.tv_router_output).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).text = "PS:测试三分屏回放时,填fixuid，即查看其他学生的回放，不填就是当前用户的"
            }
            7 -> { //ai 双师直播回放
                rootView.findViewById<LinearLayout>(R.id.ll_router_type_containter).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_custom).visibility = View.GONE
                rootView.findViewById<EditText>(R.id.et_router_live_stage).visibility = View.GONE

                rootView.findViewById<TextView>(R.id.tv_router_output).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_router_attention_text).visibility = View.GONE

                rootView.findViewById<EditText>(R.id.et_router_lesson_ai).visibility = View.VISIBLE
                rootView.findViewById<EditText>(R.id.et_router_lesson_ai).hint = "liveRoomId"
            }
            else -> {
                // Clearing the field fires the type watcher again. That second pass sees blank
                // text and returns early, and the preview then shows the "enter a type first"
                // prompt.
                rootView.findViewById<EditText>(R.id.et_router_type).setText("")
                ToastUtil.show("请输入支持的类型")
            }
        }
    }

    private fun updateDoubleCloudText() {
        if (AppPrefs.getBooleanWithDefault("debugview_key_double_cloud", true)) {
            rootView.findViewById<Button>(R.id.btn_double_cloud).text = "使用双云[是]"
        } else {
            rootView.findViewById<Button>(R.id.btn_double_cloud).text = "使用双云[否]"
        }
    }


    /**
     * Returns either a route or a human-readable prompt, never null. A blank course or lesson id
     * is replaced by a placeholder so the preview shows where input is missing. For example, type
     * 3 with course "12" and a blank lesson yields a lbk video route with courseId=12, the
     * placeholder as lessonId, and paramsValid false.
     */
    private fun buildRouterUrl(): String {
        paramsValid = true
        if (rootView.findViewById<EditText>(R.id.et_router_type).text.toString().isBlank()) {
            paramsValid = false
            return "请先输入教室类型"
        }
        rootView.findViewById<EditText>(R.id.et_router_type).toString()

        // Type 1 needs only the custom route text; course and lesson ids are not checked in this
        // branch.
        if (rootView.findViewById<EditText>(R.id.et_router_type).text.toString().toInt() == 1) {
            if (rootView.findViewById<EditText>(R.id.et_router_custom).text.toString().isBlank()) {
                paramsValid = false
                return "请先手动输入进教室路由"
            } else {
                return rootView.findViewById<EditText>(R.id.et_router_custom).text.toString()
            }
        } else {
            var courseId: String = rootView.findViewById<EditText>(R.id.et_router_course).text.toString()
            var lessonId: String = rootView.findViewById<EditText>(R.id.et_router_lesson).text.toString()
            var liveStage: String
            if (courseId.isBlank()) {
                paramsValid = false
                courseId = "{请输入}"
            }

            if (lessonId.isBlank()) {
                paramsValid = false
                lessonId = "{请输入}"
            }
            // Types 4 and 6 need only course and lesson. Types 2 and 7 also require their extra
            // field. A type outside 1–7 gets the bare native route with no parameters, and
            // paramsValid then depends only on course and lesson.
            return when (rootView.findViewById<EditText>(R.id.et_router_type).text.toString().toInt()) {
                2 -> {//融合直播回放
                    liveStage = rootView.findViewById<EditText>(R.id.et_router_live_stage).text.toString()
                    if (liveStage.isBlank()) {
                        paramsValid = false
                        liveStage = "{请输入}"
                    }
                    "approuter://www.liveapp.example/live/native/lbk/video?from=debug&courseId=${courseId}&lessonId=${lessonId}&liveStage=${liveStage}"
                }
                3 -> {//直播
                    "approuter://www.liveapp.example/live/native/lbk/video?from=debug&courseId=${courseId}&lessonId=${lessonId}"
                }
                4 -> {//普通回放
                    "approuter://www.liveapp.example/live/native/room/video?from=debug&courseId=${courseId}&lessonId=${lessonId}"
                }
                5 -> {//三分屏回放
                    // fixuid is optional and does not affect paramsValid. When blank it is sent as
                    // 0, which the on-screen hint describes as "the current user's playback".
                    val fixUid: String = if (rootView.findViewById<EditText>(R.id.et_router_live_stage).text.toString().isBlank()) {
                        0.toString()
                    } else {
                        rootView.findViewById<EditText>(R.id.et_router_live_stage).text.toString()
                    }
                    "approuter://www.liveapp.example/live/native/playback?from=debug&courseId=${courseId}&lessonId=${lessonId}&fixuid=${fixUid}"
                }
                6 -> {//mvp回放
                    "approuter://www.liveapp.example/live/native/mvp/playback?from=debug&courseId=${courseId}&lessonId=${lessonId}"
                }
                7 -> {//ai 双师 回放结构
                    // The liveStage variable is reused here to hold the liveRoomId taken from the
                    // lesson_ai field.
                    liveStage = rootView.findViewById<EditText>(R.id.et_router_lesson_ai).text.toString()
                    if (liveStage.isBlank()) {
                        paramsValid = false
                        liveStage = "{请输入}"
                    }
                    "approuter://www.liveapp.example/live/native/ai/video?from=debug&courseId=${courseId}&lessonId=${lessonId}&liveRoomId=${liveStage}"
                }
                else -> {
                    "approuter://www.liveapp.example/live/native"
                }
            }
        }

    }

    /**
     * The type watcher updates visibility before the preview, so the right fields are showing when
     * the route is rebuilt. The custom-route field has no watcher; its text is picked up when
     * enter is clicked, because that click rebuilds the route.
     */
    private fun registerTextWatchers() {
        rootView.findViewById<EditText>(R.id.et_router_type).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateFieldVisibility()
                updateRouterText()
            }
        })
        rootView.findViewById<EditText>(R.id.et_router_course).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })
        rootView.findViewById<EditText>(R.id.et_router_lesson).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })
        rootView.findViewById<EditText>(R.id.et_router_live_stage).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })
        rootView.findViewById<EditText>(R.id.et_router_lesson_ai).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })
    }

    override fun release() {

    }

    @SuppressLint("SetTextI18n")
    override fun createView() {
        // Inflated with no parent. The assignment goes through the rootView setter into BaseView's
        // root, and every later findViewById in this class depends on it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_live_debug_main_new, null) as ViewGroup
        rootView.findViewById<Button>(R.id.btn_enter).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_multi_progress).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_signal_rust_version).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_double_cloud).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_open_float_ball_debug).setOnClickListener(this)

        // Whether the login link is shown is decided once, when the view is created.
        if (!LiveCommonHelper.getInstance().isLogin2()) {//未登录
            rootView.findViewById<TextView>(R.id.tv_go_to_login).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_go_to_login).setOnClickListener(this)
        } else {
            rootView.findViewById<TextView>(R.id.tv_go_to_login).visibility = View.GONE
        }

        // Restoring text before registerTextWatchers keeps these setText calls from firing the
        // watchers one field at a time; the single refresh sequence below covers all of them.
        rootView.findViewById<EditText>(R.id.et_router_type).setText(KvStore.getUserString("debugview_key_room_type"))
        rootView.findViewById<EditText>(R.id.et_router_course).setText(KvStore.getUserString("debugview_key_course_id"))
        rootView.findViewById<EditText>(R.id.et_router_lesson).setText(KvStore.getUserString("debugview_key_lesson_id"))
        rootView.findViewById<EditText>(R.id.et_router_live_stage).setText(KvStore.getUserString("debugview_key_live_stage"))
        rootView.findViewById<EditText>(R.id.et_router_lesson_ai).setText(KvStore.getUserString("debugview_key_live_room_id"))
        rootView.findViewById<EditText>(R.id.et_router_custom).setText(KvStore.getUserString("debugview_key_manual_router"))

        registerTextWatchers()
        // Visibility is set before the preview, as in the type watcher, so a restored type lays
        // out its fields first.
        updateFieldVisibility()
        updateRouterText()
        updateMultiProgressText()
        updateDoubleCloudText()
        updateSignalRustText()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_enter -> {//进入
                // Rebuilding the preview first brings paramsValid up to date with the current
                // fields before enterLive reads it.
                updateRouterText()
                enterLive()
            }
            R.id.btn_multi_progress -> {//是否多进程
                // Flips the stored flag and commits it before the label is refreshed from storage.
                // Because the default is true, the first click on an unset preference stores
                // false.
                AppPrefs.putBooleanCommit("debugview_key_multi_progress", !AppPrefs.getBooleanWithDefault("debugview_key_multi_progress", true))
                updateMultiProgressText()
            }
            R.id.btn_double_cloud -> {//是否双云
                AppPrefs.putBooleanCommit("debugview_key_double_cloud", !AppPrefs.getBooleanWithDefault("debugview_key_double_cloud", true))
                updateDoubleCloudText()
            }
            R.id.btn_open_float_ball_debug -> {//打开调试页面
                // Opens the "/app/live/debug" route through ARouter, using the clicked view's
                // context.
                ARouter.getInstance().build("/app/live/debug").navigation(v!!.context)
            }
            R.id.tv_go_to_login -> {
                LiveCommonHelper.getInstance().loginFromContext(v!!.context)
            }
            R.id.btn_signal_rust_version -> {//信令链路 Rust 版本
                // Steps the Rust signalling override 0→1→2→0, then redraws the label from the
                // stored value. Values outside 0–2 are left unchanged.
                when (KvStore.getInt("debugview_key_signal_rust")) {
                    0 -> {
                        KvStore.putIntValue("debugview_key_signal_rust", 1)
                    }
                    1 -> {
                        KvStore.putIntValue("debugview_key_signal_rust", 2)
                    }
                    2 -> {
                        KvStore.putIntValue("debugview_key_signal_rust", 0)
                    }
                }
                updateSignalRustText()
            }
        }
    }

    companion object
}
