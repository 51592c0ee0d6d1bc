package com.dradenor.yike.mvp.hx.lianmaimulti.manager

// TODO-DR skeleton
object VideoMultiLinkManager {
}
