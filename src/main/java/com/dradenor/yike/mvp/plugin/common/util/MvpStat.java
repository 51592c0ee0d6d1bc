package com.dradenor.yike.mvp.plugin.common.util;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * 教室（MVP）的统计事件。事件都挂在 mvp 模块上，setCommonParams 设置的公共参数随这些事件一起上报，
 * 退出教室时由 resetParams 清掉。
 */
public final class MvpStat {
    private static final String MODULE = StatReporter.mvpModuleName;

    public static final StatEvent IJ5_004 = new StatEvent("强制升级检查", "IJ5_004", MODULE);
    public static final StatEvent RESTORE_CHECK = new StatEvent("教室恢复检查", "RESTORE_CHECK", MODULE);
    public static final StatEvent EBP_03 = new StatEvent("教室页展现", "EBP_03", MODULE);
    public static final StatEvent DU8_012 = new StatEvent("签到提交", "DU8_012", MODULE);
    public static final StatEvent E8A_020 = new StatEvent("课件解压", "E8A_020", MODULE);
    public static final StatEvent E8A_021 = new StatEvent("课件解压成功", "E8A_021", MODULE);
    public static final StatEvent E8A_040 = new StatEvent("录播开始播放", "E8A_040", MODULE);
    public static final StatEvent E8A_041 = new StatEvent("录播首帧", "E8A_041", MODULE);
    public static final StatEvent E8A_042 = new StatEvent("录播播放失败", "E8A_042", MODULE);
    public static final StatEvent E8A_049 = new StatEvent("录播集体发言", "E8A_049", MODULE);
    public static final StatEvent YK_N293_0_1 = new StatEvent("权限页展现", "YK_N293_0_1", MODULE);
    public static final StatEvent YK_N293_1_2 = new StatEvent("权限页开启摄像头点击", "YK_N293_1_2", MODULE);
    public static final StatEvent YK_N293_2_2 = new StatEvent("权限页开启麦克风点击", "YK_N293_2_2", MODULE);
    public static final StatEvent YK_N293_3_2 = new StatEvent("权限页关闭点击", "YK_N293_3_2", MODULE);
    public static final StatEvent YK_N293_4_1 = new StatEvent("回放设备检测结果", "YK_N293_4_1", MODULE);
    public static final StatEvent YK_N294_0_1 = new StatEvent("进入教室", "YK_N294_0_1", MODULE);
    public static final StatEvent YK_N294_1_1 = new StatEvent("离开教室弹窗展现", "YK_N294_1_1", MODULE);
    public static final StatEvent YK_N294_1_2 = new StatEvent("离开教室弹窗离开点击", "YK_N294_1_2", MODULE);
    public static final StatEvent YK_N294_147_0 = new StatEvent("AI策略SDK初始化", "YK_N294_147_0", MODULE);
    public static final StatEvent YK_N298_0_1 = new StatEvent("下载页展现", "YK_N298_0_1", MODULE);
    public static final StatEvent YK_N298_4_1 = new StatEvent("下载页退出弹窗展现", "YK_N298_4_1", MODULE);
    public static final StatEvent YK_N298_4_2 = new StatEvent("下载页退出弹窗退出点击", "YK_N298_4_2", MODULE);
    public static final StatEvent YK_N298_5_1 = new StatEvent("下载页步骤", "YK_N298_5_1", MODULE);
    public static final StatEvent YK_N325_COURSE_WARE_READY = new StatEvent("课件加载完成", "YK_N325_COURSE_WARE_READY", MODULE);

    private MvpStat() {
    }

    /** A parameter sent with every event of this class until resetParams. */
    public static void setCommonParams(String key, String value) {
        StatReporter.putModuleParam(MODULE, key, value);
    }

    public static void resetParams() {
        StatReporter.clearModuleParams(MODULE);
    }
}
