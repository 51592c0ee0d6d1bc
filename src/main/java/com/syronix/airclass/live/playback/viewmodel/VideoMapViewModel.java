package com.syronix.airclass.live.playback.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;

/**
 * The replay chosen on a playback screen, shared by the screen and its page fragment: the video
 * map of the chosen video and its playback info. The screen sets both before it adds the page.
 */
public class VideoMapViewModel extends ViewModel {
    public final MutableLiveData<Videomap> videoMap = new MutableLiveData<>();
    public final MutableLiveData<PlaybackInfo> playbackInfo = new MutableLiveData<>();

    /** The model of the given playback screen, made on first use. */
    public static VideoMapViewModel getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(VideoMapViewModel.class);
    }
}
