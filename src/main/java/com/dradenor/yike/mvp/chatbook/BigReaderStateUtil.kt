package com.dradenor.yike.mvp.chatbook

// TODO-DR skeleton
object BigReaderStateUtil {
}
