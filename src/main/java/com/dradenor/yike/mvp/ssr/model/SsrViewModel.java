package com.dradenor.yike.mvp.ssr.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/**
 * 自习室页面共享的状态：答疑排队顺序变化（值为空，只作提醒）。
 */
public class SsrViewModel extends ViewModel {
    public final MutableLiveData<Object> answerRankOrderChangedLiveData = new MutableLiveData<>();

    public static SsrViewModel get(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(SsrViewModel.class);
    }
}
