package com.baidu.homework.activity.live.main.gradeDialog;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

/**
 * Grade lookups for the course pages. The grade picker is a web page (with the city) when the
 * server's sku categories name one (gradePopUpUri); otherwise the native list is used.
 */
public final class GradeDialogHelper {
    private GradeDialogHelper() {
    }

    /** The stages and their grades, or null when the answer holds none. */
    public static GoodsGetskucate.CateList getCateList(GoodsGetskucate skucate) {
        if (skucate == null || skucate.cateList == null || skucate.cateList.xuebuList == null
                || skucate.cateList.xuebuList.isEmpty()) {
            return null;
        }
        return skucate.cateList;
    }

    /** The user's chosen grade, else the one the page had. */
    public static int resolveGradeId(int currentGradeId) {
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        int chosen = gradeService == null ? 0 : gradeService.getGradeId();
        return chosen > 0 ? chosen : currentGradeId;
    }

    /** The grade of that id in the list, or null. */
    public static GoodsGetskucate.CateList.XuebuListItem.GradeListItem getGradeItem(int gradeId, GoodsGetskucate.CateList cateList) {
        if (cateList == null || cateList.xuebuList == null) {
            return null;
        }
        for (GoodsGetskucate.CateList.XuebuListItem stage : cateList.xuebuList) {
            if (stage == null || stage.gradeList == null) {
                continue;
            }
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : stage.gradeList) {
                if (grade != null && grade.gradeId == gradeId) {
                    return grade;
                }
            }
        }
        return null;
    }

    /** The web grade picker with the city is on. */
    public static boolean isGradeFeatureOn() {
        return isHybridDialogEnabled();
    }

    /** The cached sku categories name a web grade picker. */
    public static boolean isHybridDialogEnabled() {
        GoodsGetskucate skucate = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);
        return skucate != null && !TextUtils.isEmpty(skucate.gradePopUpUri);
    }
}
