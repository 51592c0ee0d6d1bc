/*
 * Groups StatEvent constants for downloads and for entering the classroom. The nested interface
 * holds the download lifecycle events (start, cancel, pause, complete, fail), whose fields are
 * implicitly public static final. The outer class holds the course list and classroom entry steps.
 */
package app.stats;

public class CourseEvents {
    /*
    下载事件
     */

    public interface DownloadEvents {

        StatEvent fmd001Event = new StatEvent("开始下载", "FMD_001");
        StatEvent fmd002Event = new StatEvent("取消下载", "FMD_002");
        StatEvent fmd003Event = new StatEvent("暂停下载", "FMD_003");
        StatEvent fmd004Event = new StatEvent("下载完成", "FMD_004");
        StatEvent fmd005Event = new StatEvent("下载失败", "FMD_005");

    }

    /**
     * Unlike the interface constants, these fields are static but not final, so they can be
     * reassigned.
     */
    public static StatEvent fmd007Event = new StatEvent("进入选课列表页面", "FMD_007");
    public static StatEvent fmd014Event = new StatEvent("进入选课列表页请求", "FMD_014");

    public static StatEvent fmd008Event = new StatEvent("进教室开始", "FMD_008");
    public static StatEvent fmd009Event = new StatEvent("进教室获取缓存pre数据", "FMD_009");
    public static StatEvent fmd010Event = new StatEvent("进教室获取缓存enter数据", "FMD_010");
    public static StatEvent fmd011Event = new StatEvent("进教室成功", "FMD_011");

}
