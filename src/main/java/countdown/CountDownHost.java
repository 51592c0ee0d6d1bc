package countdown;

import com.baidu.homework.livecommon.sellcountdown.CountDown;

/** The room's side of the countdown: its timer, and the notice that time has run out. */
public interface CountDownHost {
    CountDown initTimer();

    void onCountEnd();
}
