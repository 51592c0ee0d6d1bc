package app.share;

import android.app.Activity;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * The share panel's statistics: a channel shown or clicked, the item clicked on a page, a share
 * that went through (with the page it came from) and a share that failed.
 */
public final class ShareStats {
    private ShareStats() {
    }

    public static void trackItemClick(String channel, String page) {
        StatisticsBase.onNlogStatEvent("SHARE_ITEM_CLICK", "channel", channel, "page", page);
    }

    /** invite is 1 for an invitation, 0 for any other share. */
    public static void trackChannelClick(int channel, int invite, String url, String imageUrl, String source, String extra) {
        StatisticsBase.onNlogStatEvent("SHARE_CHANNEL_CLICK", "channel", String.valueOf(channel), "invite", String.valueOf(invite),
                "url", url, "imageUrl", imageUrl, "source", source, "extra", extra);
    }

    public static void trackChannelShow(String url, String imageUrl, String source, String extra) {
        StatisticsBase.onNlogStatEvent("SHARE_CHANNEL_SHOW", "url", url, "imageUrl", imageUrl, "source", source, "extra", extra);
    }

    public static void trackShareSuccess(Activity activity, int channel, String url, String source, String page, String extra) {
        StatisticsBase.onNlogStatEvent("SHARE_SUCCESS", "channel", String.valueOf(channel), "url", url, "source", source,
                "page", page, "extra", extra, "activity", activity == null ? "" : activity.getClass().getSimpleName());
    }

    public static void trackFailure(String reason) {
        StatisticsBase.onNlogStatEvent("SHARE_FAIL", "channel", "qq", "reason", reason);
    }

    public static void trackQzoneFailure(String reason) {
        StatisticsBase.onNlogStatEvent("SHARE_FAIL", "channel", "qzone", "reason", reason);
    }
}
