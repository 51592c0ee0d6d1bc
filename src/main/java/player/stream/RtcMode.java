/*
 * Two RTC modes, each bound to a fixed number that getModeNo returns: RTC_LIVE gives 1 and
 * RTC_MEETING gives 2.
 */
package player.stream;

import com.meituan.robust.ChangeQuickRedirect;

public enum RtcMode {

    RTC_LIVE(1),

    RTC_MEETING(2);

    private int modeNo;

    RtcMode(int modeNo) {
        this.modeNo = modeNo;
    }

    public int getModeNo() {
        return modeNo;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
