/*
 * Applies a grade change carried in a CourseItem to local preferences, shared services and the
 * server. handleStatusChange is the entry point: it writes the item's flags to preferences, saves
 * and posts a city update when a city id or reset is present, and hands a nonzero type to
 * updateGradeInfo. updateGradeInfo updates the server grade when logged in and posts the grade for
 * GrayLevel data; only the server update's success path calls applyGrade, which spreads the id to
 * GradeService, the common request params and the change-time records. Each method first passes
 * its arguments to PatchProxy and returns at once if the proxy reports the call as handled. The
 * gradeId field is shared state, set by handleStatusChange and again by applyGrade.
 */
package com.baidu.homework.activity.live.grade;

import android.app.Activity;

import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.Hotwordrecommend;
import com.baidu.homework.common.net.model.v1.UpdateUserCityInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.AppRuntime;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.cityinfo.CityInfoService;
import com.syronix.spi.service.homework.HomeworkSyncService;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserCenterService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.utils.ResourceUtils;
import com.dradenor.yike.mvp.util.L;

import java.util.HashMap;

import app.event.MessageSender;
import app.event.TaggedValue;
import app.config2.LiveCommonHelper;
import app.data.model.CourseItem;
import live.netrequest.NetRequests;

public class UpdateSelectGradeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds item.type from handleStatusChange, then is overwritten by applyGrade once the server
     * grade update succeeds.
     */
    int gradeId;
    /**
     * Reloaded from preferences on every handleStatusChange; its bubbleInfo decides whether
     * saveGradeClickTime records or clears the click entry.
     */
    private GoodsGetskucate goodsSkuCate;

    /**
     * Posts the grade as a string and, on success, caches the whole GrayLevel response plus its
     * user-center h5url, then sends messages 55 and 59. The error listener is null, so a failed
     * request leaves the previously cached values in place.
     */
    private void postGrayLevel(final Activity activity, String grade) {
        if (PatchProxy.proxy(new Object[]{activity, grade}, this, changeQuickRedirect, false, 1123, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Net.post(activity, GrayLevel.Input.buildInput(grade), new Net.SuccessListener<GrayLevel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GrayLevel response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1130, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                    return;
                }
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, response);
                LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, response.userCenter.h5url);
                MessageSender.sendSafely(new TaggedValue<>(55));
                MessageSender.sendIndex(59);
            }
        }, null);
    }

    /**
     * Only onSuccess stores the new id locally, so a failed server update leaves the local grade
     * unchanged and just shows a toast.
     */
    private void updateUserGrade(final Activity activity, final int gradeId, final String gradeName) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(gradeId), gradeName}, this, changeQuickRedirect, false, 1124, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveCommonHelper.getInstance().updateGrade(activity, gradeId, new UserCenterService.UserGradeUpdateCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1132, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The helper is updated first, then applyGrade spreads the id to the other
                // services, and only afterwards is user info synced.
                LiveCommonHelper.getInstance().setGradeId2(gradeId);
                UpdateSelectGradeUtil.this.applyGrade(gradeId, gradeName);
                ServiceProvider.get(HomeworkSyncService.class).syncUserInfo();
            }

            @Override
            public void onError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DialogUtil.showToast(activity, ResourceUtils.getString(2131821234), false);
            }
        });
    }

    /**
     * Called before the city request is posted, so the local name and id are kept even if that
     * request fails.
     */
    private void saveSchoolCity(String schoolCityName, int cityId) {
        if (PatchProxy.proxy(new Object[]{schoolCityName, new Integer(cityId)}, this, changeQuickRedirect, false, 1121, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PreferenceUtils.setString(LivePreference.KEY_USER_SCHOOL_CITY, schoolCityName);
        PreferenceUtils.setInt(LivePreference.KEY_USER_SCHOOL_CITY_ID, cityId);
    }

    /**
     * Makes the id current in the field, GradeService and the graID common parameter, then records
     * the change time in seconds (milliseconds / 1000, e.g. 5123 ms gives 5) in both the sync
     * service and preferences.
     */
    private void applyGrade(int gradeId, String gradeName) {
        if (PatchProxy.proxy(new Object[]{new Integer(gradeId), gradeName}, this, changeQuickRedirect, false, 1125, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.gradeId = gradeId;
        ServiceProvider.get(GradeService.class).setGradeId(this.gradeId);
        // Appending an empty string turns the int into its decimal text, e.g. 7 becomes "7".
        Net.setCommonParams("graID", this.gradeId + "");

        ServiceProvider.get(HomeworkSyncService.class).setLastChangeGradeTime(System.currentTimeMillis() / 1000L);
        PreferenceUtils.setLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME, System.currentTimeMillis() / 1000L);
    }

    public void handleStatusChange(CourseItem item, Activity activity) {
        if (PatchProxy.proxy(new Object[]{item, activity}, this, changeQuickRedirect, false, 1120, new Class[]{CourseItem.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e("feStatusChage", AppRuntime.getGson().toJson(item));
        // Set before any branch, so the field follows the item even when type is 0.
        gradeId = item.type;
        goodsSkuCate = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);

        // offset 1 sets the not-grade flag and calls gradeUpdate with the type; otherwise a
        // positive type clears the flag, and a zero or negative type leaves it as it is.
        if (item.offset == 1) {
            ServiceProvider.get(PrivacySettingService.class).setNotGrade(true);
            ServiceProvider.get(UserCenterService.class).gradeUpdate(activity, gradeId, null);
        } else if (item.type > 0) {
            ServiceProvider.get(PrivacySettingService.class).setNotGrade(false);
        }

        // retryCount 1 blanks url, title and sortOrder and resets CityInfoService; the city branch
        // below still runs for retryCount 1, so the cleared values (id 0, empty name) are saved
        // and posted.
        if (item.retryCount == 1) {
            item.url = "";
            item.title = "";
            item.sortOrder = 0;
            ServiceProvider.get(CityInfoService.class).setCityInfo(0, "");
        }

        // selected is a boxed Boolean; null leaves the stored flag unchanged.
        if (item.selected != null) {
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_SUPPORT_54_EDU_SYSTEM, item.selected);
        }

        // -1 leaves the stored system unchanged; 1 stores the 63 string and any other value the 54
        // string.
        if (item.position != -1) {
            PreferenceUtils.setString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM, item.position == 1 ? "63-edu-system" : "54-edu-system");
        }
        // Written on every call: flags 1 stores true, any other value false.
        PreferenceUtils.setBoolean(LivePreference.KEY_USER_MIX_EDUCATIONAL_SYSTEM, item.flags == 1);

        // Needs a nonzero city id or a reset, and a login; e.g. sortOrder 0 with retryCount 0
        // skips both the local save and the post.
        if ((item.sortOrder != 0 || item.retryCount == 1) && LiveCommonHelper.getInstance().isLogin2()) {
            //保存城市
            saveSchoolCity(item.url, item.sortOrder);

            NetRequests.post(activity, UpdateUserCityInfo.Input.buildInput(item.sortOrder, item.url, item.title), new Net.SuccessListener<UpdateUserCityInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(UpdateUserCityInfo response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1129, new Class[]{UpdateUserCityInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleCityInfo(response);
                }

                public void handleCityInfo(UpdateUserCityInfo response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1128, new Class[]{UpdateUserCityInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Syncs only when the server answers res "1" and the item's type is 0; a
                    // nonzero type reaches syncUserInfo through updateUserGrade's success path.
                    if (response != null && response.res.equals("1") && item.type == 0) {
                        ServiceProvider.get(HomeworkSyncService.class).syncUserInfo();
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Errors from the city request are ignored; the city already saved locally stays.
                @Override
                public void onErrorResponse(NetError error) {

                }
            });
        }

        // Type 0 sends no grade change; a nonzero type and the subtitle become the grade id and
        // name.
        if (item.type != 0) {
            updateGradeInfo(activity, item.type, item.subtitle);
        }

        if (item.repeat == 1) {
            GradeDialogManager.dismissAll();
        }

        // Always passes fromUser true, so a click is recorded whenever the cached bubble info asks
        // for one.
        saveGradeClickTime(goodsSkuCate, true);
    }

    /**
     * 保存或清除年级切换记录
     */
    public void saveGradeClickTime(GoodsGetskucate goodsSkuCate, boolean fromUser) {
        // The body runs only when the call isn't redirected and the user is logged in. Entries
        // live in one map under KEY_LIVE_BUBBLE_TIPS, keyed by uid plus "GradeClick", e.g. uid 42
        // gives "42GradeClick".
        if (!PatchProxy.proxy(new Object[]{goodsSkuCate, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1126, new Class[]{GoodsGetskucate.class, Boolean.TYPE}, Void.TYPE).isSupported && ServiceProvider.get(UserService.class).isLogin()) {
            L.i("saveGradeClickTime", "fromUser:" + fromUser);
            String gradeClick = ServiceProvider.get(UserService.class).getUid() + "GradeClick";
            LiveCommonPreference clickTimesKey = LiveCommonPreference.KEY_LIVE_BUBBLE_TIPS;
            HashMap<String, Double> gradeClickTimes = LivePreferenceUtils.getObject(clickTimesKey, HashMap.class);
            // When a bubble is needed, a user call sets the entry to 1, creating the map if none
            // is stored, and a non-user call changes nothing; otherwise the entry is removed and
            // the map rewritten, but only if a map exists.
            if (goodsSkuCate != null && goodsSkuCate.bubbleInfo != null && goodsSkuCate.bubbleInfo.isNeedBubble) {
                if (fromUser) {
                    if (gradeClickTimes == null) {
                        gradeClickTimes = new HashMap<>();
                    }
                    gradeClickTimes.put(gradeClick, 1d);
                    LivePreferenceUtils.putObject(clickTimesKey, gradeClickTimes);
                    L.i("saveGradeClickTime", "保存年级切换记录");
                }
            } else if (gradeClickTimes != null) {
                gradeClickTimes.remove(gradeClick);
                LivePreferenceUtils.putObject(clickTimesKey, gradeClickTimes);
                L.i("saveGradeClickTime", "清除年级切换记录");
            }
        }
    }

    /**
     * Replaces the stored hot-word recommendation with a new empty object, updates the server
     * grade only when logged in, and posts the gray-level request on every call, logged in or not.
     */
    public void updateGradeInfo(final Activity activity, final int gradeId, final String gradeName) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(gradeId), gradeName}, this, changeQuickRedirect, false, 1122, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        L.i("个人中心年级弹窗", "updateGradeInfo," + "gradeId=" + gradeId + ",gradeName=" + gradeName);

        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_SEARCH_HOT_INFO, new Hotwordrecommend());
        if (LiveCommonHelper.getInstance().isLogin2()) {
            updateUserGrade(activity, gradeId, gradeName);
        }
        postGrayLevel(activity, String.valueOf(gradeId));
    }
}
