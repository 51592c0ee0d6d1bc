package com.dradenor.yike.mvp.offline.downloading.presenter

import com.baidu.homework.livecommon.util.playback.VideoInfo

interface IPresenter {
    fun initData(forceRefresh: Boolean)

    fun isDataEmpty(): Boolean

    fun loadList(forceRefresh: Boolean = false)

    fun deleteItem(selectedList: ArrayList<VideoInfo>)
}
