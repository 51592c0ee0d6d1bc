/*
 * Writes new long-connection signal URLs into the cached room-init data. resetConfig picks one
 * entry from a config's idc list, and resetTimers takes the URLs straight from an LcsConfig. Both
 * hand the two URLs and the ids to updateSignalUrls. That method looks up the cached
 * TeachingInitroom for the course and lesson, overwrites the URLs on matching live-room items,
 * then stores the object back. The class is registered under an ARouter path, and init does
 * nothing.
 */
package com.baidu.homework.livecommon.baseroom;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.imsdk.LcsCfgResetService;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import logging.Logger2;

@Route(path = "/saas/live/LcsCfgResetService")
public class LcsCfgUpServiceImpl implements LcsCfgResetService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every instance logs through the same tag.
     */
    public static Logger2 logger = new Logger2("LcsCfgUpService", true);

    @Override
    public void resetTimers(LcsConfig lcsConfig, long courseId, long lessonId, long liveRoomId) {
        if (PatchProxy.proxy(new Object[]{lcsConfig, courseId, lessonId, liveRoomId}, this, changeQuickRedirect, false, 12395, new Class[]{LcsConfig.class, long.class, long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        // The LcsConfig's two URL fields are used as given, with no idc selection.
        updateSignalUrls(lcsConfig.getLastSignalUrl, lcsConfig.getSignalsUrl, courseId, lessonId, liveRoomId);
    }

    @Override
    public void resetConfig(LcsConfigModel lcsConfig) {
        if (PatchProxy.proxy(new Object[]{lcsConfig}, this, changeQuickRedirect, false, 12396, new Class[]{LcsConfigModel.class}, Void.TYPE).isSupported) {
            return;
        }
        LcsConfigModel.Idc idc = lcsConfig.idc;
        // A config without an idc list, or with an empty one, changes nothing.
        if (idc == null || idc.idcList == null || idc.idcList.isEmpty()) {
            return;
        }

        LcsConfigModel.Idc.IdcListItem idcListItem = null;
        // idcIdx picks the entry only when it lies in [0, size). For a two-entry list, -1 or 2
        // both fall back to entry 0.
        if (idc.idcIdx >= 0 && idc.idcIdx < idc.idcList.size()) {
            //根据自定义的idcIdx 选择这个地址
            idcListItem = idc.idcList.get(idc.idcIdx);
        } else {
            //认为idcIdx没传 或者取值不合理， 就取第一个
            idcListItem = idc.idcList.get(0);
        }
        // The config's own lesson, course and live-room ids choose which cache entry and which
        // items get the new URLs.
        updateSignalUrls(idcListItem.getlastsignalUrl, idcListItem.getsignalsUrl, lcsConfig.lessonId, lcsConfig.courseId, lcsConfig.liveRoomId);

    }

    /**
     * No setup is needed, because the service works only from its arguments and the shared cache.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Edits the cached TeachingInitroom in place and then writes it back. If nothing is cached, or
     * the cached value has no lcsConfig list, it returns without writing.
     */
    private void updateSignalUrls(final String getlastsignalUrl, final String getsignalsUrl, long lessonId, long courseId, long liveRoomInfoId) {
        if (PatchProxy.proxy(new Object[]{getlastsignalUrl, getsignalsUrl, lessonId, courseId, liveRoomInfoId}, this, changeQuickRedirect, false, 12397, new Class[]{String.class, String.class, long.class, long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache is keyed by course and lesson. The idc entries are changed on the object
        // returned here, and storeValue later writes that same object back.
        TeachingInitroom oldInitroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
        if (oldInitroom == null || oldInitroom.lcsConfig == null) {
            return;
        }
        List<TeachingInitroom.LcsConfigItem> lcsConfig = oldInitroom.lcsConfig;
        for (TeachingInitroom.LcsConfigItem item : lcsConfig) {
            logger.d("updateLcsConfig", "本地存储的LcsConfigItem数据 = " + item);
            // Only items whose liveRoomId equals the given id are touched; every other item is
            // just logged.
            if (item.liveRoomId == liveRoomInfoId) {
                //更新idx地址对应的两个url
                TeachingInitroom.LcsConfigItem.LongConnSign.Idc idc = item.longConnSign.idc;
                if (idc != null && idc.idcList != null && idc.idcList.size() != 0) {
                    TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem idcListItem = null;
                    // Same selection rule as resetConfig: an out-of-range idcIdx falls back to
                    // entry 0.
                    if (idc.idcIdx >= 0 && idc.idcIdx < idc.idcList.size()) {
                        //根据自定义的idcIdx 选择这个地址
                        idcListItem = idc.idcList.get(idc.idcIdx);
                    } else {
                        //认为idcIdx没传 或者取值不合理， 就取第一个
                        idcListItem = idc.idcList.get(0);
                    }

                    idcListItem.getlastsignalUrl = getlastsignalUrl;
                    idcListItem.getsignalsUrl = getsignalsUrl;
                    logger.d("updateLcsConfig", "本地更新后的： " + "liveRoomId = " + item.liveRoomId + " , idcListItem = " + idcListItem);
                    // The scan continues, so later items with the same liveRoomId are updated too
                    // before the store.
                    continue;
                } else {
                    logger.d("updateLcsConfig", "idc 没有数据");
                }
                // A matching item with no idc entries ends the method here, so storeValue is
                // skipped even though earlier items may already have been changed in place.
                return;
            }
        }
        // Reached only when no matching item lacked idc data.
        InitRoomCache.getInstance().storeValue(courseId, lessonId, oldInitroom);
    }

}
