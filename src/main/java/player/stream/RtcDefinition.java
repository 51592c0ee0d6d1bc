/*
 * Four RTC definition choices, RTC_SD through RTC_AUTO; StreamOptions stores one in its definition
 * field.
 */
package player.stream;

import com.meituan.robust.ChangeQuickRedirect;

public enum RtcDefinition {

    RTC_SD,

    RTC_HD,

    RTC_FHD,

    RTC_AUTO;

    public static ChangeQuickRedirect changeQuickRedirect;
}
