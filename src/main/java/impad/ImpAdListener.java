package impad;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.sellcountdown.CountDown;

/** What the in-class ad plugin needs from its room. */
public interface ImpAdListener {
    /** The container the ad is shown in; null when the room has none now. */
    ViewGroup getAdParentView();

    boolean isControlbarShowing();

    /** The room's ad countdown, created on first use. */
    CountDown initTimer();

    /** The ad countdown reached zero. */
    void onCountEnd();
}
