/*
 * Runs one interaction at a time through a fixed state machine: every event goes through dispatch,
 * which asks nextStates for an ordered list of states, may first tell listeners to fall back to
 * the trunk, and then applies each state in turn. The current node, its session, the multi-round
 * flag and lastFinishedInteractId are shared by all of these methods. Transitions into IDLE clear
 * that state before the state changes, so listeners already see a null node when they are told
 * about IDLE. handleSignalHit is the entry point that starts a round and then drives the
 * permission steps.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DhInteractNode
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DhSession

/**
 * 数字人互动协调器 —— 互动状态机的**唯一真相源**。
 *
 * 所有事件都通过 [dispatch] 进入，状态变更后通过 [DhStateListener] 回调给所有组件。
 */
class InteractCoordinator {
    companion object {
        private const val TAG = "DhCoordinator"
    }

    /** 当前状态（外部只读）。变更由 coordinator 单点写入。 */
    @Volatile
    var currentState: DhInteractState = DhInteractState.IDLE
        private set

    @Volatile
    var currentNode: DhInteractNode? = null
        private set

    @Volatile
    var currentSession: DhSession? = null
        private set

    /**
     * Each registered listener gets every state change and fallback notice in the order it was
     * added. Adding the same listener twice means it is called twice, and -= removes only one
     * copy.
     */
    private val listeners = mutableListOf<DhStateListener>()

    fun addListener(listener: DhStateListener) {
        listeners += listener
    }

    fun removeListener(listener: DhStateListener) {
        listeners -= listener
    }

    /**
     * 状态机主驱动 —— 根据当前 [currentState] 处理 [event] 并推进到下一个状态；
     * **不**直接调用组件，只触发 [listeners] 回调，由组件订阅自己关心的状态变化。
     */
    fun dispatch(event: DhEvent) {
        // Abort is handled before the table, so it works from any state. A fallback notice goes
        // out only when a round is in progress. If the state is already IDLE, forceIdle sends no
        // state callback.
        if (event is DhEvent.Abort) {
            if (currentState != DhInteractState.IDLE) {
                notifyFallbackToTrunk()
            }
            forceIdle()
            return
        }
        val from = currentState
        // A null result means this state ignores the event: no fallback notice and no transition.
        val nexts = nextStates(from, event) ?: return
        // 连接阶段 WS 失败，或本次转移进入 FALLBACK_TO_TRUNK 时，通知监听方回主干。
        val shouldFallback = (event is DhEvent.WsFailed &&
            (from == DhInteractState.WS_CONNECTING || from == DhInteractState.ASR_STARTING)) ||
            nexts.contains(DhInteractState.FALLBACK_TO_TRUNK)
        // The notice goes out before any transition, so listeners still see the old currentState.
        // For WsFailed the list is just IDLE and clearNode has already run inside nextStates, so
        // this explicit check is the only thing that reports that fallback.
        if (shouldFallback) {
            notifyFallbackToTrunk()
        }
        // States are applied in order. For example, IDLE plus SignalHit gives [NODE_HIT,
        // PERMISSION_CHECK], so listeners get IDLE→NODE_HIT and then NODE_HIT→PERMISSION_CHECK.
        nexts.forEach { applyTransition(it) }
    }

    /**
     * 命中节点 → 处理权限分叉。
     * @param node 信令命中的节点
     * @param checker 麦克风权限查询
     * @param requester 权限弹窗
     */
    fun handleSignalHit(
        node: DhInteractNode,
        checker: DhPermissionChecker,
        requester: DhPermissionRequester,
    ) {
        // If this SignalHit is ignored or swallowed, the permission steps below are skipped.
        dispatch(DhEvent.SignalHit(node))
        // !== compares identity, so the permission steps only run for the round started with this
        // exact node object, not one with equal contents.
        if (currentState != DhInteractState.PERMISSION_CHECK || currentNode !== node) return
        // 立即进入 PERMISSION_CHECK
        if (checker.isMicPermissionGranted()) {
            dispatch(DhEvent.PermissionAlreadyGranted)
        } else {
            dispatch(DhEvent.PermissionNeedsRequest)
            // The result is dispatched whenever the callback fires. It only moves the state
            // forward if the state is still PERMISSION_DIALOG by then; otherwise nextStates
            // ignores it.
            requester.requestMic { granted ->
                dispatch(DhEvent.PermissionResult(granted))
            }
        }
    }

    /**
     * 静默回到 IDLE：清空本轮节点，不通知回主干。
     */
    fun abortSilently() {
        // Unlike dispatching Abort, this never calls onFallbackToTrunk, even when a round is in
        // progress.
        forceIdle()
    }

    /**
     * 多轮状态：仅在 [isContinue] 且未 [isEnd] 时，AVATAR_PLAYING 结束后回环到 ASR_STARTING。
     * 非空白的 [sessionId] 会写入当前会话。
     */
    fun onMultiRoundState(isContinue: Boolean, isEnd: Boolean, sessionId: String? = null) {
        // The flag is true only for (true, false); for example, (true, true) stores false.
        // resolveAvatarNext reads this flag and resets it.
        multiRoundContinue = isContinue && !isEnd
        // A null or blank id leaves the session unchanged. onSessionInfo also ignores the id when
        // no node is current.
        sessionId?.takeIf { it.isNotBlank() }?.let { onSessionInfo(it) }
        DhLog.L_LOGIC.i(TAG, "[COORD] onMultiRoundState continue=$isContinue end=$isEnd resolvedContinue=$multiRoundContinue sessionId=${currentSession?.sessionId} state=$currentState")
    }

    fun onSessionInfo(sessionId: String) {
        val node = currentNode ?: return  // 节点已清空时忽略
        // The session is created here only if it is missing; normally the IDLE SignalHit branch
        // has already created it.
        val session = currentSession ?: DhSession(node.interactId).also { currentSession = it }
        session.sessionId = sessionId
    }

    // region 内部 -------------------------------------------------------------

    private fun forceIdle() {
        DhLog.L_LOGIC.i(TAG, "[COORD] forceIdle from=$currentState")
        // Clearing before the IDLE transition means onStateChanged listeners read a null node and
        // session.
        clearNode()
        applyTransition(DhInteractState.IDLE)
    }

    /**
     * 清空本轮节点/会话与多轮标记。
     *
     * 同时把当前 interactId 记入 [lastFinishedInteractId]，作为 IDLE 期间 SignalHit 的去重基准。
     */
    private fun clearNode() {
        DhLog.L_LOGIC.i(TAG, "[COORD] clearNode interactId=${currentNode?.interactId} sessionId=${currentSession?.sessionId} multiRoundContinue=$multiRoundContinue")
        // When no node is current, as with an Abort while already IDLE, this writes null and
        // removes the dedup guard.
        lastFinishedInteractId = currentNode?.interactId
        currentNode = null
        currentSession = null
        multiRoundContinue = false
    }

    /**
     * 上一轮结束时的 interactId。
     *
     * IDLE 下收到相同 interactId 的 SignalHit 时直接吞掉。
     * 一次性：命中后立即清空。
     */
    @Volatile
    private var lastFinishedInteractId: String? = null

    /** 多轮状态，决定 AVATAR_PLAYING 结束后是否回环到 ASR_STARTING。 */
    @Volatile
    private var multiRoundContinue: Boolean = false

    private fun applyTransition(next: DhInteractState) {
        // A transition to the current state is dropped without any callback.
        if (next == currentState) return
        val from = currentState
        // The state is written before listeners run, so a listener that reads currentState sees
        // the new value.
        currentState = next
        listeners.forEach { it.onStateChanged(from, next) }
    }

    private fun notifyFallbackToTrunk() {
        DhLog.L_LOGIC.i(TAG, "[COORD] notifyFallbackToTrunk state=$currentState")
        listeners.forEach { it.onFallbackToTrunk() }
    }

    /**
     * 给定当前状态 + 事件，返回应执行的状态转移序列；返回 null 表示该事件在当前状态下不推进。
     */
    private fun nextStates(state: DhInteractState, event: DhEvent): List<DhInteractState>? = when (state) {
        DhInteractState.IDLE -> when (event) {
            is DhEvent.SignalHit -> {
                // 去重：命中刚结束轮次的 interactId 时直接吞掉，不起新轮；否则正常进 PERMISSION_CHECK。
                if (event.node.interactId == lastFinishedInteractId) {
                    DhLog.L_LOGIC.i(TAG, "[COORD] 吞掉自触发重投 interactId=${event.node.interactId}（刚结束本轮 resume 主干重放起始信令）")
                    lastFinishedInteractId = null  // 一次性 guard，命中即清
                    null
                } else {
                    // The node and a new session are set before NODE_HIT is applied, so NODE_HIT
                    // listeners can read them.
                    currentNode = event.node
                    currentSession = DhSession(event.node.interactId)
                    listOf(DhInteractState.NODE_HIT, DhInteractState.PERMISSION_CHECK)
                }
            }
            else -> null
        }
        DhInteractState.PERMISSION_CHECK -> when (event) {
            DhEvent.PermissionAlreadyGranted -> listOf(DhInteractState.WS_CONNECTING)
            DhEvent.PermissionNeedsRequest -> listOf(DhInteractState.PERMISSION_DIALOG)
            else -> null
        }
        // A denied permission clears the node and returns to IDLE without a fallback notice,
        // because neither condition in dispatch matches.
        DhInteractState.PERMISSION_DIALOG -> when (event) {
            is DhEvent.PermissionResult -> if (event.granted) listOf(DhInteractState.WS_CONNECTING) else { clearNode(); listOf(DhInteractState.IDLE) }
            else -> null
        }
        DhInteractState.WS_CONNECTING -> when (event) {
            DhEvent.WsConnected -> listOf(DhInteractState.ASR_STARTING)
            // WS_CONNECTING and ASR_STARTING go straight to IDLE on WsFailed rather than through
            // FALLBACK_TO_TRUNK; dispatch sends the fallback notice itself.
            DhEvent.WsFailed -> { clearNode(); listOf(DhInteractState.IDLE) }
            else -> null
        }
        DhInteractState.ASR_STARTING -> when (event) {
            DhEvent.AsrStartAcked -> listOf(DhInteractState.IDLE_RECORDING_PROMPT)
            DhEvent.WsFailed -> { clearNode(); listOf(DhInteractState.IDLE) }
            else -> null
        }
        // NODE_HIT only exists inside the two-step list from IDLE, so no event is accepted while
        // in it.
        DhInteractState.NODE_HIT -> null  // NODE_HIT 是过渡态
        DhInteractState.IDLE_RECORDING_PROMPT -> when (event) {
            DhEvent.PromptAnimEnd -> listOf(DhInteractState.RECORDING)
            else -> null
        }
        DhInteractState.RECORDING -> when (event) {
            DhEvent.CountdownEnter -> listOf(DhInteractState.RECORDING_COUNTDOWN_10S)
            DhEvent.RecordingEnded -> listOf(DhInteractState.RECORDING_ENDED)
            else -> null
        }
        DhInteractState.RECORDING_COUNTDOWN_10S -> when (event) {
            DhEvent.RecordingEnded -> listOf(DhInteractState.RECORDING_ENDED)
            else -> null
        }
        DhInteractState.RECORDING_ENDED -> when (event) {
            DhEvent.AsrEndAcked -> listOf(DhInteractState.WAITING_RESULT)
            else -> null
        }
        DhInteractState.WAITING_RESULT -> when (event) {
            DhEvent.ChatStartAcked -> listOf(DhInteractState.RESULT_DISPATCH)
            else -> null
        }
        DhInteractState.RESULT_DISPATCH -> when (event) {
            is DhEvent.ChatEnd -> listOf(resolveDispatchTarget(event))
            else -> null
        }
        DhInteractState.AVATAR_PLAYING -> when (event) {
            // resolveAvatarNext may clear the node as a side effect when the round ends.
            DhEvent.AvatarVideoEnded -> resolveAvatarNext()
            else -> null
        }
        DhInteractState.SLICE_PLAYING -> when (event) {
            DhEvent.SliceVideoEnded -> { clearNode(); listOf(DhInteractState.IDLE) }
            // FALLBACK_TO_TRUNK triggers the notice in dispatch; the round then waits for
            // FallbackComplete before the node is cleared.
            DhEvent.SlicePlayFailed -> listOf(DhInteractState.FALLBACK_TO_TRUNK)
            else -> null
        }
        DhInteractState.FALLBACK_TO_TRUNK -> when (event) {
            // Apart from Abort, FallbackComplete is the only way out of this state.
            DhEvent.FallbackComplete -> { clearNode(); listOf(DhInteractState.IDLE) }
            else -> null
        }
    }

    /**
     * [DhInteractState.AVATAR_PLAYING] 的下一状态分流：
     *
     *   - 节点类型为 113 且 [multiRoundContinue] 为 true 时回环到 [DhInteractState.ASR_STARTING]；
     *   - 否则清空节点，回到 IDLE。
     */
    private fun resolveAvatarNext(): List<DhInteractState> {
        // For example, type 113 with the flag true loops back to ASR_STARTING. Type 112, or a null
        // node, always ends the round.
        val shouldContinue = currentNode?.interactType == 113 && multiRoundContinue
        DhLog.L_LOGIC.i(TAG, "[COORD] resolveAvatarNext type=${currentNode?.interactType} multiRoundContinue=$multiRoundContinue shouldContinue=$shouldContinue sessionId=${currentSession?.sessionId}")
        return if (shouldContinue) {
            // The flag is reset, so every further loop needs a new onMultiRoundState(true, false)
            // before the avatar video ends.
            multiRoundContinue = false
            listOf(DhInteractState.ASR_STARTING)
        } else {
            clearNode()
            listOf(DhInteractState.IDLE)
        }
    }

    /** 按节点类型选择结果分发目标，条件不满足时回主干。 */
    private fun resolveDispatchTarget(event: DhEvent.ChatEnd): DhInteractState {
        // With no current node, the result always falls back to the trunk.
        val node = currentNode ?: return DhInteractState.FALLBACK_TO_TRUNK
        return when (node.interactType) {
            112,
            113 -> {
                // 两种类型策略一致：ttsSuccess=true 即开播
                if (event.ttsSuccess) DhInteractState.AVATAR_PLAYING else DhInteractState.FALLBACK_TO_TRUNK
            }
            114 -> {
                // For type 114 only segmentHit counts; ttsSuccess=true with segmentHit=false still
                // gives FALLBACK_TO_TRUNK. Any other type also falls back.
                if (event.segmentHit) DhInteractState.SLICE_PLAYING else DhInteractState.FALLBACK_TO_TRUNK
            }
            else -> DhInteractState.FALLBACK_TO_TRUNK
        }
    }

    // endregion
}
