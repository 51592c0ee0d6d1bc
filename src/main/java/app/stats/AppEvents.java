/*
 * Defines shared StatEvent constants for page exposure and click tracking, grouped by page with
 * block comments. Each constant pairs a readable description with an event id and can be passed to
 * StatsReporter.recordEvent or reportEvent. In the ids of the YK_N form, a trailing 1 matches a
 * Show field and a trailing 2 matches a Click field.
 */
package app.stats;

import app.stat.StatEvent;

/**
 * Each field is public, static and not final: it is created when the class loads, and any code can
 * read or replace it. When an event is reported, its id becomes the logged event name and its
 * description becomes the note in the offline log, both sent unchanged.
 */
public class AppEvents {

    /*
    个人中心页面
     */

    // 个人中心（一课APP）页_商城小红点_展现  N83_40_1
    public static StatEvent ykN83Event40Show = new StatEvent("一课_APP_个人中心（一课APP）页_商城小红点_展现", "YK_N83_40_1");
    // 个人中心（一课APP）页_商城小红点_点击  N83_40_2
    public static StatEvent ykN83Event40Click = new StatEvent("一课_APP_个人中心（一课APP）页_商城小红点_点击", "YK_N83_40_2");
    // 个人中心（一课APP）页_商城_展现  N83_39_1
    public static StatEvent ykN83Event39Show = new StatEvent("一课_APP_个人中心（一课APP）页_商城_展现", "YK_N83_39_1");
    // 个人中心（一课APP）页_商城_点击  N83_39_2
    public static StatEvent ykN83Event39Click = new StatEvent("一课_APP_个人中心（一课APP）页_商城_点击", "YK_N83_39_2");
    // 个人中心（一课APP）页_一课消息中心入口_点击     N83_9_2
    public static StatEvent ykN83Event9Click = new StatEvent("一课_APP_个人中心（一课APP）页_一课消息中心入口_点击", "YK_N83_9_2");
    // 一课_APP_个人中心（一课APP）页_一课消息中心入口小红点_展现：YK_N83_38_1
    public static StatEvent ykN83Event38Show = new StatEvent("一课_APP_个人中心（一课APP）页_一课消息中心入口小红点_展现：YK_N83_38_1", "YK_N83_38_1");
    // 一课_APP_个人中心（一课APP）页_一课消息中心入口小红点_点击（表示出现了小红点时的入口点击）     YK_N83_38_2
    public static StatEvent ykN83Event38Click = new StatEvent("一课_APP_个人中心（一课APP）页_一课消息中心入口小红点_点击（表示出现了小红点时的入口点击）", "YK_N83_38_2");
    /*
    直播课事件
     */
    //一课_APP_直播课-设置_去评分_展现  YK_N406_1_1
    public static StatEvent ykN406Event1Show = new StatEvent("一课_APP_直播课-设置_去评分_展现", "YK_N406_1_1");
    //一课_APP_直播课-设置_去评分_点击  YK_N406_1_2
    public static StatEvent ykN406Event1Click = new StatEvent("一课_APP_直播课-设置_去评分_点击", "YK_N406_1_2");

    // 一课_APP_去评分弹窗_拦截弹窗-去吐槽-点击  YK_N408_0_2
    public static StatEvent ykN408Event0Click = new StatEvent("一课_APP_去评分弹窗_拦截弹窗-去吐槽-点击", "YK_N408_0_2");
    // 一课_APP_去评分弹窗_拦截弹窗-去鼓励-点击    YK_N408_1_2
    public static StatEvent ykN408Event1Click = new StatEvent("一课_APP_去评分弹窗_拦截弹窗-去鼓励-点击", "YK_N408_1_2");
    // 一课_APP_去评分弹窗_拦截弹窗-下次再说-点击   YK_N408_2_2
    public static StatEvent ykN408Event2Click = new StatEvent("一课_APP_去评分弹窗_拦截弹窗-下次再说-点击", "YK_N408_2_2");

    // 一课_APP_未满14周岁弹窗1展现  YK_N426_1_1
    public static StatEvent ykN426Event1Show = new StatEvent("一课_APP_未满14周岁弹窗1展现", "YK_N426_1_1");
    //一课_APP_已满14周岁按钮点击    YK_N426_1_2
    public static StatEvent ykN426Event1Click = new StatEvent("一课_APP_已满14周岁按钮点击", "YK_N426_1_2");
    // 一课_APP_未满14周岁弹窗2展现  YK_N426_2_1
    public static StatEvent ykN426Event2Show = new StatEvent("一课_APP_未满14周岁弹窗2展现", "YK_N426_2_1");
    // 一课_APP_监护人已同意按钮点击   YK_N426_2_2
    public static StatEvent ykN426Event2Click = new StatEvent("一课_APP_监护人已同意按钮点击", "YK_N426_2_2");

    /*
    设置页
     */

    public static StatEvent settingsPageShow = new StatEvent("设置页面展现", "J0N_001");

}
