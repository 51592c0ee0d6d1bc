/*
 * Maps the PreferenceService contract onto several key-value preference helpers. Live-class values
 * go through LivePreferenceUtils with LiveCommonPreference keys: the grade name, the play-guide
 * and first-enter flags, and the course-mark set. General values go through PreferenceUtils with
 * CommonPreference keys: the appeal id, the tips number and switch, and the mall red point. The
 * grade id comes from GradeConfig, and the passport value is read and written through separate
 * helpers. Most methods first offer the call to PatchProxy with the static changeQuickRedirect and
 * a fixed id of their own, and only run the preference access when that reports unsupported.
 */
package com.syronix.airclass.serviceimpl.sharepreference;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.UserInfoPreference;
import com.baidu.homework.common.login.UseInfoMove;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.service.sharepreference.PreferenceService;

import grade.GradeConfig;

import app.prefs3.PrefsFacade;

import java.util.HashSet;

/**
 * Registered under this path so callers can obtain the implementation from ARouter by path instead
 * of constructing it.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/sharepreference/preferenceserviceimpl")
public class PreferenceServiceImpl implements PreferenceService {
    /**
     * Static hook shared by all instances and passed to every PatchProxy.proxy call here; what it
     * holds decides whether a guarded method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public String getPhoneNum() {
        return "";
    }

    @Override
    public void setPhoneNum(String phone) {

    }

    @Override
    public int getGradeId() {
        // Each guarded call passes its arguments, this instance, the hook, false, an id, and its
        // parameter and return types; the ids differ between the methods here, so a copied block
        // needs its own id.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21730, new Class[0],
                int.class);
        if (result.isSupported) {
            // A supported result replaces the configured grade and is unboxed from Integer on
            // return.
            return (Integer) result.result;
        }
        // The grade id is read from GradeConfig, not from the live preferences that hold the grade
        // name.
        return GradeConfig.getGradeId();
    }

    @Override
    public String getGradeName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21729, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_GRADE_NAME);
    }

    @Override
    public void setIsHaveShowPlayGuide(boolean value) {
        // The boolean is boxed as a Byte, true as 1 and false as 0, to fit the Object array, while
        // the Class array still declares boolean as the real parameter type.
        if (PatchProxy.proxy(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                21734, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LivePreferenceUtils.putBoolean(LiveCommonPreference.VIDEO_PLAY_GUIDE, value);
    }

    @Override
    public void setIsFirstEnter(boolean value) {
        if (PatchProxy.proxy(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                21733, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_IS_FIRST_ENTER, value);
    }

    @Override
    public HashSet<String> getIxbeVexMark() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21731, new Class[0],
                HashSet.class);
        if (result.isSupported) {
            return (HashSet<String>) result.result;
        }
        // The stored string set is cast to HashSet to match the interface's return type.
        return (HashSet<String>) LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK);
    }

    @Override
    public void setIxbeVexMark(HashSet<String> ixbeVexMark) {
        if (PatchProxy.proxy(new Object[]{ixbeVexMark}, this, changeQuickRedirect, false, 21732,
                new Class[]{HashSet.class}, void.class).isSupported) {
            return;
        }
        // A null set is ignored and leaves the stored course-mark set as it was, while an empty
        // set is still written.
        if (ixbeVexMark == null) {
            return;
        }
        LivePreferenceUtils.putStringSet(LiveCommonPreference.KEY_LIVE_COURSE_MARK, ixbeVexMark);
    }

    @Override
    public String getAppealId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21735, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PreferenceUtils.getString(CommonPreference.KEY_APPEAL_ID);
    }

    @Override
    public void setAppealId(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 21736, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Writes under the same CommonPreference key that getAppealId reads, so the two round-trip
        // unless the hook intercepts either call.
        PreferenceUtils.setString(CommonPreference.KEY_APPEAL_ID, value);
    }

    @Override
    public String getZybduss() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21737, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the passport value through UseInfoMove.getzybuss, not through the PrefsFacade key
        // that setZybduss writes.
        return UseInfoMove.getzybuss();
    }

    @Override
    public void setZybduss(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 21738, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Stored under UserInfoPreference.KEY_PASSPORT_ZYBUSS through PrefsFacade rather than
        // PreferenceUtils, unlike the other general values.
        PrefsFacade.putStringFor(UserInfoPreference.KEY_PASSPORT_ZYBUSS, value);
    }

    @Override
    public String getTipsNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21739, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PreferenceUtils.getString(CommonPreference.TIPSNO);
    }

    @Override
    public void setTipsNo(String no) {
        if (PatchProxy.proxy(new Object[]{no}, this, changeQuickRedirect, false, 21740, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        PreferenceUtils.setString(CommonPreference.TIPSNO, no);
    }

    @Override
    public void setTipsSwitch(boolean isShowRedPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShowRedPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 21742, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // setTipsSwitch and getTipsSwitch share CommonPreference.SWITCH_TIPS, so the red-point
        // flag written here is what getTipsSwitch returns.
        PreferenceUtils.setBoolean(CommonPreference.SWITCH_TIPS, isShowRedPoint);
    }

    @Override
    public boolean getTipsSwitch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21741, new Class[0],
                boolean.class);
        if (result.isSupported) {
            // A patched result is unboxed from Boolean, matching the boolean.class declared as the
            // return type.
            return (Boolean) result.result;
        }
        return PreferenceUtils.getBoolean(CommonPreference.SWITCH_TIPS);
    }

    @Override
    public String getShopingMallClickedRedpoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21743, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PreferenceUtils.getString(CommonPreference.USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT);
    }

    @Override
    public void setShopingMallClickedRedpoint(String point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 21744, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Shares its key with getShopingMallClickedRedpoint, so the last value written here is
        // what that getter returns.
        PreferenceUtils.setString(CommonPreference.USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT, point);
    }
}
