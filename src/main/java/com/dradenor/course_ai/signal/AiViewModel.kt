/*
 * Activity-scoped view model that holds the AI room's video directory list as LiveData.
 */
package com.dradenor.course_ai.signal

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import logging.Logger2

class AiViewModel(application: Application) : AndroidViewModel(application) {
    var log = Logger2("AiViewModel", true)

    companion object {
        // ViewModelProviders.of(activity) returns the same instance for every call with the same
        // activity, so fragments of that activity share the list.
        fun get(activity: FragmentActivity): AiViewModel {
            val viewModel = ViewModelProviders.of(activity)
                .get(AiViewModel::class.java)
            return viewModel
        }
    }

    val directoryListLiveData = MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem?>?>()
}
