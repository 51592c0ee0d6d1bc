package app.log3;

import app.stat.StatEvent;
import app.stat.StatReporter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stat events of the live room (entry requests, courseware, stream, exit) and their report call.
 * Each report carries courseID and lessonID first, then the caller's key, value pairs.
 */
public class RoomStat {
    public static final StatEvent enterEvent = new StatEvent("进教室", "ROOM_ENTER");
    public static final StatEvent hostEvent = new StatEvent("预加载接口结果", "ROOM_PRELOAD_HOST");
    public static final StatEvent cloudResultEvent = new StatEvent("双云接口结果", "ROOM_CLOUD_RESULT");
    public static final StatEvent initResultEvent = new StatEvent("init接口结果", "ROOM_INIT_RESULT");
    public static final StatEvent notNormalEvent = new StatEvent("进教室异常", "ROOM_NOT_NORMAL");
    public static final StatEvent courseEnter = new StatEvent("课件进入", "ROOM_COURSE_ENTER");
    public static final StatEvent courseWareReady = new StatEvent("课件加载完成", "ROOM_COURSEWARE_READY");
    public static final StatEvent streamPlayEvent = new StatEvent("拉流结果", "ROOM_STREAM_PLAY");
    public static final StatEvent teacherStart = new StatEvent("老师流开始", "ROOM_TEACHER_START");

    public static final StatEvent ENTER_ROOM = new StatEvent("进入教室", "ROOM_ENTER_DONE");
    public static final StatEvent EXIT_ROOM = new StatEvent("退出教室", "ROOM_EXIT");
    public static final StatEvent EXIT_POINT = new StatEvent("下载页退出", "ROOM_EXIT_POINT");
    public static final StatEvent EXIT_ROOM_POINT = new StatEvent("退出教室埋点", "ROOM_EXIT_ROOM_POINT");
    public static final StatEvent HOME_KEY = new StatEvent("教室按home键", "ROOM_HOME_KEY");
    public static final StatEvent RESTART = new StatEvent("教室回到前台", "ROOM_RESTART");
    public static final StatEvent ROOM_CHANGE = new StatEvent("切换教室", "ROOM_CHANGE");
    public static final StatEvent ROOM_DURATION = new StatEvent("教室停留时长", "ROOM_DURATION");
    public static final StatEvent ROOM_FINISH = new StatEvent("教室结束", "ROOM_FINISH");
    public static final StatEvent SIGN_REQUEST_DONE = new StatEvent("签到接口请求完成", "ROOM_SIGN_REQUEST_DONE");
    public static final StatEvent NOT_NORMAL = new StatEvent("签到异常", "ROOM_SIGN_NOT_NORMAL");
    public static final StatEvent AI_BX_END = new StatEvent("AI伴学流程结束", "ROOM_AI_BX_END");
    public static final StatEvent COURSE_WARE_INIT = new StatEvent("AI课件初始化", "ROOM_COURSE_WARE_INIT");
    public static final StatEvent COURSE_WARE_READY_STAT = new StatEvent("AI课件加载完成", "ROOM_COURSE_WARE_READY");

    /**
     * Sends event with courseID, lessonID and then params, which come in key, value order.
     */
    public static void report(StatEvent event, long courseId, long lessonId, String... params) {
        ArrayList<String> list = new ArrayList<>();
        list.add("courseID");
        list.add(String.valueOf(courseId));
        list.add("lessonID");
        list.add(String.valueOf(lessonId));
        if (params != null) {
            list.addAll(Arrays.asList(params));
        }
        StatReporter.track(event, list.toArray(new String[0]));
    }

    public static void logEvent(StatEvent event, long courseId, long lessonId, String... params) {
        report(event, courseId, lessonId, params);
    }

    public static void reportEvent(StatEvent event, long courseId, long lessonId, String... params) {
        report(event, courseId, lessonId, params);
    }

    public static void reportStat(StatEvent event, long courseId, long lessonId, String... params) {
        report(event, courseId, lessonId, params);
    }
}
