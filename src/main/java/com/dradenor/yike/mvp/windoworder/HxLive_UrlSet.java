package com.dradenor.yike.mvp.windoworder;

import lcs.model.ClassroomConfig;
import live.netrequest.NetRequests;
import live.netrequest.Param;

/**
 * 直播教室请求的公共参数：平台与客户端版本（教室清空公共参数后重新加上）。
 */
public class HxLive_UrlSet {
    public void init() {
        NetRequests.addParam(new Param<>("platform", ClassroomConfig.platform));
        NetRequests.addParam(new Param<>("clientVersion", ClassroomConfig.clientVersion));
    }
}
