/*
 * Keeps a per-day record in preferences of which ad urls have been shown, so a caller can tell
 * whether a url was already seen today. recordAd loads the stored bean through loadTodayBean,
 * which drops entries with another date and writes the pruned bean back. It then either answers
 * true for a repeat, or appends the url, evicting the oldest entries to stay within the limit, and
 * saves again. Dates are compared as yyyy-MM-dd strings from todayDate. Each method may first
 * return a PatchProxy result instead of doing its own work.
 */
package app.imaging;

import com.baidu.homework.common.net.model.v1.AdInfoStoreBean;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdDialogStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Loads the stored bean and keeps only the entries recorded today.
    private static AdInfoStoreBean loadTodayBean() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11049, new Class[0], AdInfoStoreBean.class);
        if (proxyResult.isSupported) {
            return (AdInfoStoreBean) proxyResult.result;
        }
        AdInfoStoreBean bean = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_LIVE_SHOW_AD_DIALOG_BEAN, AdInfoStoreBean.class);
        // No stored bean, or one with no entries, yields null, which recordAd treats as a fresh
        // start.
        if (bean == null || bean.adInfos.size() == 0) {
            return null;
        }
        String date = todayDate();
        List<AdInfoStoreBean.AdInfoContent> todayContents = new ArrayList<>();
        for (int i = 0; i < bean.adInfos.size(); i++) {
            AdInfoStoreBean.AdInfoContent content = bean.adInfos.get(i);
            if (date.equals(content.date)) {
                todayContents.add(content);
            }
        }
        // The filtered list may be empty; a non-null bean is still saved and returned, so entries
        // from earlier days are cleared from storage here.
        bean.adInfos = todayContents;
        saveBean(bean);
        return bean;
    }

    private static boolean containsUrl(List<AdInfoStoreBean.AdInfoContent> contents, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contents, url}, null, changeQuickRedirect, true, 11051, new Class[]{List.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        for (int i = 0; i < contents.size(); i++) {
            // Exact string match on url; the first hit ends the scan.
            if (url.equals(contents.get(i).url)) {
                return true;
            }
        }
        return false;
    }

    private static void saveBean(AdInfoStoreBean bean) {
        if (!PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 11050, new Class[]{AdInfoStoreBean.class}, Void.TYPE).isSupported) {
            LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_SHOW_AD_DIALOG_BEAN, bean);
        }
    }

    // Returns true if the url was already recorded today; otherwise records it, keeping at most maxCount entries.
    public static boolean recordAd(int maxCount, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(maxCount), url}, null, changeQuickRedirect, true, 11048, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Zero or negative limits fall back to 6, so the eviction loop below always leaves room
        // for at least one entry.
        int maxCount2 = maxCount >= 1 ? maxCount : 6;
        AdInfoStoreBean todayBean = loadTodayBean();
        String date = todayDate();
        if (todayBean == null) {
            AdInfoStoreBean todayBean2 = new AdInfoStoreBean();
            todayBean2.adInfos.add(new AdInfoStoreBean.AdInfoContent(url, date));
            saveBean(todayBean2);
            return false;
        } else if (containsUrl(todayBean.adInfos, url)) {
            return true;
        } else {
            // Removes from the front, where the oldest entry sits, until one slot is free.
            // Example: limit 3 with [a, b, c] and new url d drops a and saves [b, c, d].
            while (todayBean.adInfos.size() > maxCount2 - 1) {
                todayBean.adInfos.remove(0);
            }
            todayBean.adInfos.add(new AdInfoStoreBean.AdInfoContent(url, date));
            saveBean(todayBean);
            return false;
        }
    }

    private static String todayDate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11052, new Class[0], String.class);
        // Uses the default locale and time zone, so the day boundary follows the device clock
        // settings.
        return proxyResult.isSupported ? (String) proxyResult.result : new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }
}
