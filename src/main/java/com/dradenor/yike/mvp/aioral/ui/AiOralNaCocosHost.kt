/*
 * Embeds a Cocos native app container in an activity and feeds it a question payload once it is
 * ready. A call to start posts creation to the main thread, and creation waits until the host has
 * seen onResume. AiOralCocosResourceSelector picks runtime, bundle and resource packages, which go
 * through AiOralContainerBizFactory and AiOralContainerPresenter to build an
 * AiOralCocosNaAppContainer. When the ready callback fires, the payload from updatePayloadFactory
 * is injected. The owner must forward onResume and onPause, route bridge events through
 * dispatchBridgePayload, and call release when done.
 */
package com.dradenor.yike.mvp.aioral.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.homework.activity.base.ZybBaseActivity
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources
import com.dradenor.yike.mvp.container.base.ContainerStatus
import com.dradenor.yike.mvp.container.preappImpl.AiOralCocosNaAppContainer
import com.dradenor.yike.mvp.container.preappImpl.IContainerAddCallback
import com.dradenor.yike.mvp.container.preappImpl.IContainerReadyCallback
import com.dradenor.yike.mvp.container.preappImpl.IContainerUpdateCallback
import com.dradenor.yike.mvp.container.preappImpl.PreClassContainerManager
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter
import com.dradenor.yike.mvp.container.presenter.PreClassContainerBizInstanceI
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner
import com.dradenor.yike.mvp.container.util.LectureInfoUtil
import logging.Logger2
import org.json.JSONArray
import org.json.JSONObject

/**
 * The host keeps all its state in plain fields and touches the container from main-thread posts,
 * so its public methods are expected to be called on the main thread.
 */
internal class AiOralNaCocosHost(
    private val activity: ZybBaseActivity,
    private val preparedResources: AiOralPreparedResources,
    private val containerAddCallback: IContainerAddCallback,
    private val updatePayloadFactory: () -> JSONObject,
) {
    companion object {
        private const val TAG = "AiOralNaCocosHost"
        private const val BUSINESS_SCENE_KST = "kst"
        private val logger = Logger2(TAG, true)

        /**
         * Builds the callback the container manager uses to attach and detach its view inside the
         * given FrameLayout.
         */
        fun createAddCallback(container: FrameLayout): IContainerAddCallback {
            return object : IContainerAddCallback {
                override fun addContainerView(view: View?, lp: ViewGroup.LayoutParams?) {
                    if (view == null) {
                        return
                    }
                    // When the caller passes no layout params, the view fills the container in
                    // both directions.
                    val params = lp ?: FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // A view that is already a child of this container is left alone, so a
                    // repeated add neither throws nor re-adds it. A view held by another parent is
                    // detached first, because addView rejects a child that still has a parent.
                    if (view.parent != container) {
                        (view.parent as? ViewGroup)?.removeView(view)
                        container.addView(view, params)
                        logger.d(
                            TAG,
                            "[COCOS] 容器View已挂载 childCount=${container.childCount}, containerSize=${container.width}x${container.height}, viewSize=${view.width}x${view.height}, viewClass=${view.javaClass.name}, visibility=${view.visibility}"
                        )
                        // Sizes and screen positions read straight after addView are usually still
                        // zero, so they are logged again in a post that runs after layout.
                        container.post {
                            val metrics = container.resources.displayMetrics
                            val containerPoint = IntArray(2)
                            val viewPoint = IntArray(2)
                            container.getLocationOnScreen(containerPoint)
                            view.getLocationOnScreen(viewPoint)
                            logger.d(
                                TAG,
                                "[COCOS] 容器View布局后 childCount=${container.childCount}, containerSize=${container.width}x${container.height}, viewSize=${view.width}x${view.height}, attached=${view.parent == container}, visibility=${view.visibility}"
                            )
                            logger.e(
                                TAG,
                                "[COCOS_SIZE] screen=${metrics.widthPixels}x${metrics.heightPixels}, container=${container.width}x${container.height}, view=${view.width}x${view.height}, containerLocation=${containerPoint[0]},${containerPoint[1]}, viewLocation=${viewPoint[0]},${viewPoint[1]}"
                            )
                        }
                    }
                }

                override fun removeContainerView(view: View?) {
                    if (view == null) {
                        return
                    }
                    container.removeView(view)
                    logger.d(TAG, "[COCOS] 容器View已移除 childCount=${container.childCount}")
                }
            }
        }

        fun createUpdatePayload(
            questionId: String?,
            courseId: String?,
            lessonId: String?,
            tid: String?,
            examId: String?,
            programPath: String?,
            preparedResources: AiOralPreparedResources,
        ): JSONObject {
            // tid takes questionId whenever questionId is non-blank. For example, questionId "q1"
            // with tid "t9" gives tid "q1", while a blank questionId falls back to "t9", or to ""
            // when tid is null. The other null ids become "", and t is the build time in
            // milliseconds.
            return JSONObject().put(
                "data",
                JSONObject()
                    .put("questionId", questionId ?: "")
                    .put("courseId", courseId ?: "")
                    .put("lessonId", lessonId ?: "")
                    .put("tid", if (!questionId.isNullOrBlank()) questionId else (tid ?: ""))
                    .put("programPath", programPath ?: "")
                    .put("resources", JSONArray(preparedResources.toJson()))
                    .put("hideLoading", 1)
                    .put("t", System.currentTimeMillis())
                    .put("bussinessScene", BUSINESS_SCENE_KST)
                    .put("examId", toJsonIdValue(examId))
            )
        }

        /**
         * Numeric ids are sent as JSON numbers and anything else as strings. For example, "1024"
         * becomes 1024L, "A12" stays "A12", and null or blank becomes "".
         */
        private fun toJsonIdValue(value: String?): Any {
            val text = value?.takeIf { it.isNotBlank() } ?: return ""
            return text.toLongOrNull() ?: text
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val containerManager = PreClassContainerManager.getInstance()
    /**
     * startRequested means a start is pending but has not run yet, and started means container
     * creation has begun. start, startInternal and release keep the two flags from both being true
     * after startInternal returns.
     */
    private var startRequested = false
    private var started = false
    /**
     * This mirrors the owner's onResume and onPause calls, and startInternal refuses to run while
     * it is false.
     */
    private var resumed = false
    /**
     * This is set only by the ready callback and cleared by release. Within this class it is used
     * only for logging.
     */
    private var containerReady = false
    private val startRunnable = Runnable {
        startInternal()
    }

    /**
     * The container manager calls this factory from init to get the presenter that builds the
     * container from the chosen packages.
     */
    class AiOralContainerBizFactory(
        private val androidPackage: AiOralPreparedResourcePackage,
        private val bundlePackage: AiOralPreparedResourcePackage?,
        private val resourcePackage: AiOralPreparedResourcePackage?,
    ) : PreClassContainerBizInstanceI {
        override fun initBizContainer(
            containerManager: PreClassContainerManager,
            courseId: Long,
            lessonId: Long,
        ): IContainerPresenter {
            return AiOralContainerPresenter(containerManager, androidPackage, bundlePackage, resourcePackage)
        }
    }

    class AiOralContainerPresenter(
        private val containerManager: PreClassContainerManager,
        private val androidPackage: AiOralPreparedResourcePackage,
        private val bundlePackage: AiOralPreparedResourcePackage?,
        private val resourcePackage: AiOralPreparedResourcePackage?,
    ) : IContainerPresenter {
        override fun loadAppContainer() {
            // The bundle root falls back first to the resource package and then to the runtime
            // package. With only a runtime package, all three directories are its unzipDir. With
            // runtime and resource packages but no bundle, the bundle and resource roots are both
            // the resource unzipDir.
            val bundleRootDir = bundlePackage?.unzipDir ?: (resourcePackage ?: androidPackage).unzipDir
            val resourceRootDir = resourcePackage?.unzipDir ?: bundleRootDir
            // The id given here must match the id that dispatchBridgePayload and
            // injectQuestionUpdate look up through obtainAppContainer.
            val container = AiOralCocosNaAppContainer(
                containerManager,
                "PRE_CLASS_COCOS_CONTAINER_ID",
                androidPackage.sourceType,
                bundleRootDir,
                resourceRootDir,
                androidPackage.unzipDir,
            )
            container.isSelfReady = false
            container.setShouldStatus(ContainerStatus.ACTIVE)
        }

        /**
         * Neither consumer loading nor H5 page adjustment does anything for this container.
         */
        override fun loadAppConsumer() {
        }

        override fun adjustH5Page(
            pageId: String?,
            isResumeStatus: Boolean,
            lectureInfoUtil: LectureInfoUtil?,
            containerOpeRunner: ContainerOpeRunner?,
        ) {
        }
    }

    /**
     * Repeated calls are ignored while a start is pending or after it has run. After release, a
     * new start is allowed.
     */
    fun start() {
        if (startRequested || started) {
            return
        }
        startRequested = true
        scheduleStart()
    }

    private fun scheduleStart() {
        logger.e(TAG, "[COCOS] 调度口述题Cocos初始化 resumed=$resumed")
        // Removing the runnable before posting it keeps at most one queued start, even when start
        // and onResume both schedule.
        mainHandler.removeCallbacks(startRunnable)
        mainHandler.post(startRunnable)
    }

    /**
     * This runs from the handler. Because onResume may come after the post was queued, the
     * runnable checks the activity state and foreground state again.
     */
    private fun startInternal() {
        if (!startRequested || started) {
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            logger.e(TAG, "[COCOS] Activity已结束，取消口述题Cocos初始化")
            // A finishing activity drops the request, so a later onResume does not schedule it
            // again.
            startRequested = false
            return
        }
        // startRequested stays true here, so the next onResume schedules another attempt.
        if (!resumed) {
            // Initialization waits until the page is in the foreground; onResume schedules it again
            logger.e(TAG, "[COCOS] 页面未恢复到前台，等待onResume后初始化")
            return
        }
        // started is set before the packages are chosen and is reset when no runtime package
        // exists. That failure also clears the request, so later resumes do not retry.
        started = true
        val runtimePackage = AiOralCocosResourceSelector.selectRuntimePackage(preparedResources)
        if (runtimePackage == null) {
            logger.e(TAG, "[COCOS] 缺少口述题Cocos runtime资源，无法创建容器 resources=${preparedResources.toJson()}")
            startRequested = false
            started = false
            return
        }
        val resourcePackage = AiOralCocosResourceSelector.selectCoursewareResourcePackage(preparedResources)
        val bundlePackage = AiOralCocosResourceSelector.selectCocosBundlePackage(preparedResources, resourcePackage)
        logger.d(
            TAG,
            "[COCOS] 选中资源 runtime=${runtimePackage.pkgName}, bundle=${bundlePackage?.pkgName}, resource=${resourcePackage?.pkgName}"
        )
        // The request is cleared before init so that nothing else can schedule this start again
        // once initialization has begun.
        startRequested = false
        containerManager.init(
            activity,
            containerAddCallback,
            AiOralContainerBizFactory(runtimePackage, bundlePackage, resourcePackage)
        )
        // The ready callback is registered before initCocosContainer, so an early ready signal is
        // not missed.
        containerManager.setContainerReadyCallback(object : IContainerReadyCallback {
            override fun onContainerReady() {
                // If release ran or the activity is closing before the container reports ready, no
                // question is sent.
                if (!started || activity.isFinishing || activity.isDestroyed) {
                    logger.e(TAG, "[COCOS] 容器ready时页面已释放，跳过题目下发 sourceType=${runtimePackage.sourceType}")
                    return
                }
                containerReady = true
                logger.d(TAG, "[COCOS] 容器ready sourceType=${runtimePackage.sourceType}，开始下发题目")
                injectQuestionUpdate(runtimePackage.sourceType)
            }

            // A timeout is only logged. started stays true, and nothing retries.
            override fun onContainerTimeOut() {
                logger.e(TAG, "[COCOS] 容器初始化超时 sourceType=${runtimePackage.sourceType}")
            }
        })
        containerManager.initCocosContainer()
        logger.d(TAG, "[COCOS] 容器View初始化已触发 sourceType=${runtimePackage.sourceType}")
    }

    /**
     * The container gets resume and pause calls only after started is true, so a container that
     * was never created receives no lifecycle calls.
     */
    fun onResume() {
        resumed = true
        // A start requested while the page was in the background runs now
        if (startRequested && !started) {
            scheduleStart()
        }
        if (started) {
            containerManager.onResumeFromActivity()
        }
    }

    fun onPause() {
        resumed = false
        if (started) {
            containerManager.onPauseFromActivity()
        }
    }

    /**
     * Cancels any queued start and releases the manager only if creation began. All flags are
     * reset, so start can run again afterwards.
     */
    fun release() {
        mainHandler.removeCallbacks(startRunnable)
        startRequested = false
        if (started) {
            logger.e(TAG, "[COCOS] 开始释放Cocos容器 containerReady=$containerReady")
            containerManager.release()
        }
        started = false
        containerReady = false
        logger.e(TAG, "[COCOS] 口述题Cocos Host已释放")
    }

    /**
     * Parsing and dispatch happen in a main-thread post, so this can be called from any thread.
     * Malformed JSON, a blank action_type, or a missing or differently typed container is logged
     * and the event is dropped.
     */
    fun dispatchBridgePayload(payload: String) {
        mainHandler.post {
            val payloadJson = runCatching { JSONObject(payload) }.getOrElse { throwable ->
                logger.e(TAG, "[COCOS_ACTION] Native事件解析失败 payload=$payload, error=${throwable.message}")
                return@post
            }
            // optString returns an empty string when the key is absent, and the blank check below
            // then rejects the event.
            val actionType = payloadJson.optString("action_type")
            if (actionType.isBlank()) {
                logger.e(TAG, "[COCOS_ACTION] Native事件缺少action_type payload=$payload")
                return@post
            }

            val container = containerManager.obtainAppContainer("PRE_CLASS_COCOS_CONTAINER_ID")
            val cocosContainer = container as? AiOralCocosNaAppContainer
            if (cocosContainer == null) {
                logger.e(
                    TAG,
                    "[COCOS_ACTION] Native事件下发失败: 容器未就绪 actionType=$actionType, container=${container?.javaClass?.simpleName}, payload=$payload"
                )
                return@post
            }

            logger.e(
                TAG,
                "[COCOS_ACTION] Native事件下发 actionType=$actionType, data=$payload"
            )
            cocosContainer.dispatchNativeAction(actionType, payload)
        }
    }

    /**
     * updatePayloadFactory is called here at ready time, so the payload shows the ids as they are
     * then and carries a fresh timestamp. If no container is registered under the id, the
     * injection is skipped.
     */
    private fun injectQuestionUpdate(sourceType: Int) {
        val container = containerManager.obtainAppContainer("PRE_CLASS_COCOS_CONTAINER_ID")
        val payload = updatePayloadFactory()
        logger.d(
            TAG,
            "[COCOS] 准备下发题目 sourceType=$sourceType, container=${container?.javaClass?.simpleName}, payload=$payload"
        )
        if (container == null) {
            logger.e(TAG, "[COCOS] 题目下发失败: 容器不存在 id=PRE_CLASS_COCOS_CONTAINER_ID")
            return
        }
        // Both success and failure are only logged, and a failed update is not retried.
        containerManager.injectUpdate(payload, object : IContainerUpdateCallback {
            override fun onUpdateSuccess() {
                logger.d(TAG, "[COCOS] 题目下发成功 sourceType=$sourceType")
            }

            override fun onUpdateFail() {
                logger.e(TAG, "[COCOS] 题目下发失败 sourceType=$sourceType payload=$payload")
            }
        })
    }
}
