package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

/**
 * 数字人 connectParams 的来源抽象。
 */
interface DhTokenProvider {

    /**
     * 异步加载 connectParams，成功走 [onSuccess]，失败走 [onFailure]。
     */
    fun load(onSuccess: (connectParams: String) -> Unit, onFailure: () -> Unit)
}
