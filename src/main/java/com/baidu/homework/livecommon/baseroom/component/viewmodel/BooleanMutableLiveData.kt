package com.baidu.homework.livecommon.baseroom.component.viewmodel

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData of Boolean that starts as the given value (false unless given). */
open class BooleanMutableLiveData @JvmOverloads constructor(initial: Boolean = false) :
    MutableLiveData<Boolean>(initial)
