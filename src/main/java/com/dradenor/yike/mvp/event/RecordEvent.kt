package com.dradenor.yike.mvp.event

// TODO-DR skeleton
object RecordEvent {
}
