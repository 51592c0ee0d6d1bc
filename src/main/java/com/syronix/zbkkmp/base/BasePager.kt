/*
 * Base page that registers BridgeModule as HRBridgeModule and keeps the night-mode state. The
 * state is read from the page parameters on the first isNightMode call, which created makes. It is
 * replaced whenever the native side reports a theme change.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * 页面基类
 */
abstract class BasePager: Pager() {
    /**
     * 黑夜模式状态，首次读取时从页面参数初始化
     */
    private var nightModel by observable<Boolean?>(ObservableThreadSafetyMode.NONE, null)

    /**
     * 1. 创建外部模块，给 kuikly 容器使用
     * 2. 注册自定义扩展模块
     * 3. 注册扩展模块以后，以 key-value 形式注册到 map 集合中
     */
    override fun createExternalModules(): Map<String, Module>? {
        return hashMapOf<String, Module>().apply {
            // This key must match BridgeModule.moduleName and the name BridgeHelper looks up, or
            // acquireModule cannot find the module.
            this["HRBridgeModule"] = BridgeModule() // 扩展的模块
        }
    }

    override fun created() {
        super.created()
        // 页面初始化后读取一次黑夜模式
        isNightMode()
    }

    /**
     * 首次调用时从页面参数读取黑夜模式
     */
    override fun isNightMode(): Boolean {
        if (nightModel == null) {
            nightModel = pageData.params.optBoolean("isNightMode")
        }
        // The branch above assigns nightModel whenever it is null, so the assertion holds here.
        return nightModel!!
    }

    override fun themeDidChanged(data: JSONObject) {
        super.themeDidChanged(data)
        // 原生传递的黑夜模式变化时更新 nightModel
        nightModel = data.optBoolean("isNightMode")
    }

    override fun debugUIInspector(): Boolean {
        return false
    }

    companion object

}
