package com.dradenor.yike.mvp.aibx

// TODO-DR skeleton
object AssetAudioPlayer {
}
