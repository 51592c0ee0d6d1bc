/*
 * Records, in one string-set preference, which user-and-id pairs have already been through the
 * low-device check, so the check is not repeated. Each entry is the user's uid, an underscore and
 * the id passed in. hashShownLowDeviceDialog reads the set and tests membership, while
 * savePermissionRecord reads it, adds one entry and writes the whole set back. Both go through
 * getLowDeviceRecord, which returns the stored set or null. Each method first asks PatchProxy
 * whether a patch is installed for it, and if so returns the patched result and skips its own
 * body.
 */
package com.dradenor.yike.mvp.playback;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashSet;
import java.util.Set;

import app.config2.LiveCommonHelper;

public class MvpPlayBackCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 已经显示过的记录
     */
    public static Set<String> getLowDeviceRecord() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, 48470, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 48470, new Class[0], Set.class);
        }
        // Returns whatever the preference holds for this key, which callers treat as possibly
        // null.
        return LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW);
    }

    /**
     * 是否已经弹过提示框了
     */
    public static boolean hashShownLowDeviceDialog(long lessonId) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)}, null, changeQuickRedirect2, true, 48469, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 48469, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Set<String> recordSet = getLowDeviceRecord();
        if (recordSet != null) {
            // For uid "u1" and id 42 the key tested is "u1_42", so a record saved for one user
            // never matches another user with the same id.
            return recordSet.contains(LiveCommonHelper.getInstance().getUid3() + "_" + lessonId);
        }
        // A missing set means nothing has been recorded yet, so every id reads as not shown.
        return false;
    }

    public static void savePermissionRecord(long lessonId) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)}, null, changeQuickRedirect2, true, 48471, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 48471, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        Set<String> recordSet = getLowDeviceRecord();
        if (recordSet == null) {
            // A LinkedHashSet keeps entries in the order they were added when nothing has been
            // stored before.
            recordSet = new LinkedHashSet<>();
        }
        // Saving the same uid and id twice leaves a single entry, because a set ignores
        // duplicates.
        recordSet.add(LiveCommonHelper.getInstance().getUid3() + "_" + lessonId);
        // The whole set is written back under the same key, so the stored set grows by one entry
        // per new uid and id pair.
        LivePreferenceUtils.putStringSet(LiveCommonPreference.KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW, recordSet);
    }
}
