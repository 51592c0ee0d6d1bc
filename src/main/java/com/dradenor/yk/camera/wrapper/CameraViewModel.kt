/*
 * Holds camera state per activity, and the sensor-dispatch flag is created lazily on first access.
 */
package com.dradenor.yk.camera.wrapper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.baidu.homework.livecommon.baseroom.component.viewmodel.BooleanMutableLiveData

/**
 * 相机相关的 ViewModel，通过 [get] 按 Activity 获取。
 */
class CameraViewModel : ViewModel() {
    companion object {

        @JvmStatic
        fun get(activity: FragmentActivity): CameraViewModel {
            // The instance is scoped to the activity, so all fragments in it share one instance.
            return ViewModelProviders.of(activity).get(CameraViewModel::class.java)
        }

    }

    /**
     * 是否分发传感器事件
     */
    val shouldDispatchSensorEventLiveData: BooleanMutableLiveData by lazy {
        BooleanMutableLiveData()
    }
}
