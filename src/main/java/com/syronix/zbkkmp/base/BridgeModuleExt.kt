/*
 * Gives every IPagerId a bridgeModule property that finds that page's BridgeModule through
 * BridgeHelper.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.base.PagerIdLazyImpl

/**
 * 支持多个pager
 * 实例容器，获取 module 模块的实例
 */
private val bridgeModuleLazy = PagerIdLazyImpl<BridgeModule> { BridgeHelper.getBridgeModule(it) }

val IPagerId.bridgeModule: BridgeModule by bridgeModuleLazy
