package app.stat;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's page statistics: an event id with where the user came from (fr, lastfrom), an extra
 * value and the page code, followed by key/value pairs; and the same source chain appended to the
 * URLs that a click opens, with the "flowPond" sign of the clicked slot.
 */
public final class StatLogger {
    public static final String KEY_SKU_ID = "skuId";
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_POP_TAG_ID = "popTagId";
    public static final String KEY_AD_TAG_ID = "adTagId";
    public static final String KEY_BLOCK_ID = "blockId";
    public static final String KEY_GRADE_CHANGE = "gradeChange";
    public static final String KEY_INDEX = "index";
    public static final String KEY_POSITION = "position";
    public static final String bizType = "bizType";
    public static final String bizTag = "bizTag";
    public static final String eventPage = "page";
    public static final String pageName = "pageName";
    public static final String moduleName = "module";
    public static final String courseTypeKey = "courseType";
    public static final String pageTypeKey = "pageType";
    public static final String popupSourceKey = "popupSource";
    public static final String sourceKey = "source";
    public static final String tagIdKey = "tagId";
    public static final String flowPondKey = "flowPond";

    private StatLogger() {
    }

    /**
     * Sends event id with its from/lastfrom/page values; extra is skipped when empty, and params
     * are further key/value pairs.
     */
    public static void logEvent(String id, String from, String lastFrom, String extra, String page, String... params) {
        List<String> values = new ArrayList<>();
        values.add("from");
        values.add(orDefault(from, ""));
        values.add("lastfrom");
        values.add(orDefault(lastFrom, ""));
        if (!TextUtils.isEmpty(extra)) {
            values.add("extra");
            values.add(extra);
        }
        values.add(eventPage);
        values.add(orDefault(page, ""));
        if (params != null) {
            for (String p : params) {
                values.add(orDefault(p, ""));
            }
        }
        StatisticsBase.onNlogStatEvent(id, values.toArray(new String[0]));
    }

    /** An event of a page with no source chain. */
    public static void logEvent(String id, String page) {
        logEvent(id, "", "", "", page);
    }

    public static void logStat(String id, String from, String lastFrom, String extra, String page, String... params) {
        logEvent(id, from, lastFrom, extra, page, params);
    }

    public static void log(String id, String from, String lastFrom, String extra, String page, String... params) {
        logEvent(id, from, lastFrom, extra, page, params);
    }

    public static void w_i(String id, String from, String lastFrom, String extra, String page, String... params) {
        logEvent(id, from, lastFrom, extra, page, params);
    }

    public static void logEventWithSource(String id, String from, String lastFrom, String extra, String page) {
        logEvent(id, from, lastFrom, extra, page);
    }

    public static void onEvent(String id, String page) {
        logEvent(id, page);
    }

    public static void logClick(String id, String page) {
        logEvent(id, page);
    }

    public static void logPageShow(String id) {
        logEvent(id, "");
    }

    public static void send(String id) {
        StatisticsBase.onNlogStatEvent(id);
    }

    public static String orDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * The sign of a clicked slot: where (block), which item (tag id), what it showed and its
     * one-based position, joined with "_".
     */
    public static String flowPond(String block, String tagId, String content, String position) {
        return orDefault(block, "") + "_" + orDefault(tagId, "") + "_" + orDefault(content, "") + "_" + orDefault(position, "");
    }

    public static String buildParams(String block, String tagId, String content, String position) {
        return flowPond(block, tagId, content, position);
    }

    public static String buildStatSign(String block, String tagId, String content, String position) {
        return flowPond(block, tagId, content, position);
    }

    /** The play source that the opened page reads: the flowPond sign of the clicked slot. */
    public static String flowPondParam(String block, String tagId, String content, String position) {
        return flowPond(block, tagId, content, position);
    }

    public static String buildPlaySource(String block, String tagId, String content, String position) {
        return flowPond(block, tagId, content, position);
    }

    /**
     * Appends fr, lastfrom, page and, when given, flowPond to url as query parameters. Each source
     * comes as a pair: a default, then the item's own value, which wins when it is not empty.
     */
    public static String appendStatParams(String url, String fromDefault, String from, String lastFromDefault, String lastFrom, String page, String... flowPond) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("fr", orDefault(from, orDefault(fromDefault, "")))
                .appendQueryParameter("lastfrom", orDefault(lastFrom, orDefault(lastFromDefault, "")));
        if (!TextUtils.isEmpty(page)) {
            builder.appendQueryParameter(eventPage, page);
        }
        if (flowPond != null && flowPond.length > 0 && !TextUtils.isEmpty(flowPond[0])) {
            builder.appendQueryParameter(flowPondKey, flowPond[0]);
        }
        return builder.build().toString();
    }

    public static String appendJumpStat(String url, String fromDefault, String from, String lastFromDefault, String lastFrom, String page, String... flowPond) {
        return appendStatParams(url, fromDefault, from, lastFromDefault, lastFrom, page, flowPond);
    }

    public static String buildStatUrl(String url, String fromDefault, String from, String lastFromDefault, String lastFrom, String page) {
        return appendStatParams(url, fromDefault, from, lastFromDefault, lastFrom, page);
    }

    /** A teacher's page from the followed list: the URL with the "my teachers" source chain. */
    public static String buildWebUrl(String url) {
        return appendStatParams(url, "", "ori_wode_myteacher_sell_", "", "in_wode_myteacher_sell_", "");
    }
}
