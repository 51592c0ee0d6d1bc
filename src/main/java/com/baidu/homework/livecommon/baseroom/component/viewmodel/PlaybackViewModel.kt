/*
 * Keeps a PlaybackState in LiveData inside an AndroidViewModel. obtain scopes the model to a
 * FragmentActivity through ViewModelProviders, so all callers passing the same activity share one
 * instance and observe one state.
 */
package com.baidu.homework.livecommon.baseroom.component.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    private val state = MutableLiveData<PlaybackState>()

    /**
     * Returns the mutable holder itself, so any caller can set or post a new PlaybackState as well
     * as observe it.
     */
    fun getState(): MutableLiveData<PlaybackState> {
        return state
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun obtain(activity: FragmentActivity): PlaybackViewModel {
            val result = PatchProxy.proxy(arrayOf<Any>(activity), this, changeQuickRedirect, false, 12536, arrayOf<Class<*>>(FragmentActivity::class.java), PlaybackViewModel::class.java)
            if (result.isSupported) {
                return result.result as PlaybackViewModel
            }
            return ViewModelProviders.of(activity).get(PlaybackViewModel::class.java)
        }
    }

    class PlaybackState {

        val isInitData: Boolean
        val score: Int

        constructor(initData: Boolean, score: Int) {
            this.isInitData = initData
            this.score = score
        }

        /**
         * Shortcut for a state that carries a score but is not initial data: PlaybackState(80)
         * gives isInitData false and score 80.
         */
        constructor(score: Int) {
            this.isInitData = false
            this.score = score
        }
    }
}
