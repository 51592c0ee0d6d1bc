package app.stat;

/**
 * The app's statistics events: a description and the name that is reported. The nested classes
 * hold the page-show names that are sent straight to StatisticsBase.
 */
public final class StatKeys {
    // Live room and its plugins
    public static final StatEvent ROOM_CREATE = new StatEvent("直播间-创建", "LIVE_ROOM_CREATE");
    public static final StatEvent STOP_EVENT = new StatEvent("直播间-停止", "LIVE_ROOM_STOP");
    public static final StatEvent HEARTBEAT_EVENT = new StatEvent("直播间-心跳", "LIVE_ROOM_HEARTBEAT");
    public static final StatEvent MIC_SIGNAL = new StatEvent("直播间-连麦信令", "LIVE_MIC_SIGNAL");
    public static final StatEvent SIGNAL_TRACE = new StatEvent("直播间-信令链路", "LIVE_SIGNAL_TRACE");
    public static final StatEvent SIGNAL_STAT_EVENT = new StatEvent("直播间-信令到达", "LIVE_SIGNAL_STAT");
    public static final StatEvent INTERACT_START = new StatEvent("互动-开始", "LIVE_INTERACT_START");
    public static final StatEvent PICKUP_SCALE = new StatEvent("拾题-缩放", "LIVE_PICKUP_SCALE");
    public static final StatEvent AD_PLAY_PRE = new StatEvent("课前广告-播放", "LIVE_AD_PLAY_PRE");
    public static final StatEvent AD_PLAY_POST = new StatEvent("课后广告-播放", "LIVE_AD_PLAY_POST");
    public static final StatEvent AD_PRE_CLASS_PLAYED = new StatEvent("课前广告-播放完成", "LIVE_AD_PRE_PLAYED");
    public static final StatEvent AD_POST_CLASS_PLAYED = new StatEvent("课后广告-播放完成", "LIVE_AD_POST_PLAYED");
    public static final StatEvent COUNTDOWN_BUY_CLICK = new StatEvent("售卖倒计时-购买点击", "LIVE_COUNTDOWN_BUY_CLICK");
    public static final StatEvent TRIAL_BUY_CLICK = new StatEvent("试听课-购买点击", "LIVE_TRIAL_BUY_CLICK");
    public static final StatEvent SELL_BUBBLE_ENTRY_CLICK = new StatEvent("售卖气泡-入口点击", "LIVE_SELL_BUBBLE_CLICK");
    public static final StatEvent SELL_BUBBLE_WEB_SHOW = new StatEvent("售卖气泡-页面展现", "LIVE_SELL_BUBBLE_SHOW");
    public static final StatEvent dvy_ibb = new StatEvent("侧边栏-点击", "LIVE_SIDE_CLICK");
    public static final StatEvent HOMEWORK_JUMP_CLICK = new StatEvent("课后作业-跳转点击", "LIVE_HOMEWORK_JUMP_CLICK");
    public static final StatEvent B1I_950 = new StatEvent("课后作业-完成弹窗展现", "B1I_950");
    public static final StatEvent DOWNLOAD_ACTIVITY_REPEAT_START = new StatEvent("下载页-重复启动", "LIVE_DOWNLOAD_REPEAT_START");
    public static final StatEvent MMKV_SIZE = new StatEvent("存储-MMKV大小", "APP_MMKV_SIZE");
    public static final StatEvent REALNAME_DIALOG_SHOW = new StatEvent("实名弹窗-展现", "LIVE_REALNAME_SHOW");
    public static final StatEvent REALNAME_CLOSE_CLICK = new StatEvent("实名弹窗-关闭点击", "LIVE_REALNAME_CLOSE_CLICK");
    public static final StatEvent REALNAME_HIDE_CLICK = new StatEvent("实名弹窗-隐藏点击", "LIVE_REALNAME_HIDE_CLICK");
    public static final StatEvent REALNAME_SHOW_CLICK = new StatEvent("实名弹窗-显示点击", "LIVE_REALNAME_SHOW_CLICK");
    public static final StatEvent weixinShow = new StatEvent("督学微信-展现", "LIVE_DUXUE_WEIXIN_SHOW");
    public static final StatEvent weixinCopy = new StatEvent("督学微信-复制", "LIVE_DUXUE_WEIXIN_COPY");

    // Speech evaluation
    public static final StatEvent RECORD_EVALUATE_START = new StatEvent("语音评测-录音评测开始", "VOICE_RECORD_EVALUATE_START");
    public static final StatEvent FILE_EVALUATE_START = new StatEvent("语音评测-文件评测开始", "VOICE_FILE_EVALUATE_START");
    public static final StatEvent STREAM_DATA_EVALUATE_START = new StatEvent("语音评测-数据流评测开始", "VOICE_STREAM_DATA_EVALUATE_START");
    public static final StatEvent STREAM_RECORD_EVALUATE_START = new StatEvent("语音评测-录音流评测开始", "VOICE_STREAM_RECORD_EVALUATE_START");
    public static final StatEvent EVALUATE_START_ERROR = new StatEvent("语音评测-开始失败", "VOICE_EVALUATE_START_ERROR");
    public static final StatEvent EVALUATE_STOP = new StatEvent("语音评测-停止", "VOICE_EVALUATE_STOP");
    public static final StatEvent EVALUATE_CANCEL = new StatEvent("语音评测-取消", "VOICE_EVALUATE_CANCEL");
    public static final StatEvent EVALUATE_ERROR = new StatEvent("语音评测-评测错误", "VOICE_EVALUATE_ERROR");
    public static final StatEvent RECORD_ERROR = new StatEvent("语音评测-录音错误", "VOICE_RECORD_ERROR");
    public static final StatEvent CREATE_ENGINE_ERROR = new StatEvent("语音评测-引擎创建失败", "VOICE_CREATE_ENGINE_ERROR");
    public static final StatEvent INVALID_RESULT = new StatEvent("语音评测-无效结果", "VOICE_INVALID_RESULT");
    public static final StatEvent FINAL_RESULT = new StatEvent("语音评测-最终结果", "VOICE_FINAL_RESULT");

    // Playback
    public static final StatEvent PLAYBACK_ENTER = new StatEvent("回放-进入", "PLAYBACK_ENTER");
    public static final StatEvent PAGE_CREATE = new StatEvent("回放-页面创建", "PLAYBACK_PAGE_CREATE");
    public static final StatEvent MANUAL_CLOSE = new StatEvent("回放-手动关闭", "PLAYBACK_MANUAL_CLOSE");
    public static final StatEvent FINISH_BUTTON_CLICK = new StatEvent("回放-完成按钮点击", "PLAYBACK_FINISH_CLICK");
    public static final StatEvent PLAY_CLICK = new StatEvent("回放-播放点击", "PLAYBACK_PLAY_CLICK");
    public static final StatEvent PAUSE_CLICK = new StatEvent("回放-暂停点击", "PLAYBACK_PAUSE_CLICK");
    public static final StatEvent RESTART_CLICK = new StatEvent("回放-重新播放点击", "PLAYBACK_RESTART_CLICK");
    public static final StatEvent PLAY_TIME_RECORD = new StatEvent("回放-播放时长", "PLAYBACK_PLAY_TIME");
    public static final StatEvent SEEK_SLIDE = new StatEvent("回放-拖动进度", "PLAYBACK_SEEK_SLIDE");
    public static final StatEvent SLIDE_SEEK = new StatEvent("回放-手势拖动进度", "PLAYBACK_SLIDE_SEEK");
    public static final StatEvent SPEED_CLICK = new StatEvent("回放-倍速点击", "PLAYBACK_SPEED_CLICK");
    public static final StatEvent EYE_CLICK = new StatEvent("回放-护眼点击", "PLAYBACK_EYE_CLICK");
    public static final StatEvent EYE_PROTECT_OPEN = new StatEvent("回放-护眼打开", "PLAYBACK_EYE_PROTECT_OPEN");
    public static final StatEvent EYE_PROTECT_CLOSE = new StatEvent("回放-护眼关闭", "PLAYBACK_EYE_PROTECT_CLOSE");
    public static final StatEvent CHAT_OPEN = new StatEvent("回放-聊天打开", "PLAYBACK_CHAT_OPEN");
    public static final StatEvent CHAT_CLOSE = new StatEvent("回放-聊天关闭", "PLAYBACK_CHAT_CLOSE");
    public static final StatEvent MESSAGE_FILTER_SWITCH = new StatEvent("回放-消息过滤开关", "PLAYBACK_MESSAGE_FILTER");
    public static final StatEvent LIVE_STAGE_SWITCH = new StatEvent("回放-直播阶段切换", "PLAYBACK_STAGE_SWITCH");
    public static final StatEvent CHOOSE_POPUP = new StatEvent("回放-选择弹窗", "PLAYBACK_CHOOSE_POPUP");
    public static final StatEvent SCREENSHOT_CLICK = new StatEvent("回放-截图点击", "PLAYBACK_SCREENSHOT_CLICK");
    public static final StatEvent SCREENSHOT_LABEL = new StatEvent("回放-截图标记", "PLAYBACK_SCREENSHOT_LABEL");
    public static final StatEvent ICON_CLICK = new StatEvent("回放-图标点击", "PLAYBACK_ICON_CLICK");
    public static final StatEvent TOGGLE_CLICK = new StatEvent("回放-切换点击", "PLAYBACK_TOGGLE_CLICK");
    public static final StatEvent KEY_POINT_SHOW = new StatEvent("回放-知识点展现", "PLAYBACK_KEY_POINT_SHOW");
    public static final StatEvent KEY_POINT_SELECT = new StatEvent("回放-知识点选择", "PLAYBACK_KEY_POINT_SELECT");
    public static final StatEvent ROOM_NAME_SHOW = new StatEvent("回放-课程名展现", "PLAYBACK_ROOM_NAME_SHOW");
    public static final StatEvent ROOM_NAME_CLICK = new StatEvent("回放-课程名点击", "PLAYBACK_ROOM_NAME_CLICK");
    public static final StatEvent LABEL_CLICK = new StatEvent("回放-标记点击", "PLAYBACK_LABEL_CLICK");
    public static final StatEvent SIGN_CLICK = new StatEvent("回放-标记入口点击", "PLAYBACK_SIGN_CLICK");
    public static final StatEvent SIGN_TAB_CLICK = new StatEvent("回放-标记分类点击", "PLAYBACK_SIGN_TAB_CLICK");
    public static final StatEvent SIGN_TYPE_CHANGE = new StatEvent("回放-标记类型切换", "PLAYBACK_SIGN_TYPE_CHANGE");
    public static final StatEvent SIGN_LIST_SHOW = new StatEvent("回放-标记列表展现", "PLAYBACK_SIGN_LIST_SHOW");
    public static final StatEvent SIGN_ITEM_CLICK = new StatEvent("回放-标记条目点击", "PLAYBACK_SIGN_ITEM_CLICK");
    public static final StatEvent SIGN_DELETE_CLICK = new StatEvent("回放-标记删除点击", "PLAYBACK_SIGN_DELETE_CLICK");
    public static final StatEvent SIGN_DELETE_DIALOG_SHOW = new StatEvent("回放-标记删除弹窗展现", "PLAYBACK_SIGN_DELETE_SHOW");
    public static final StatEvent SIGN_DELETE_CONFIRM = new StatEvent("回放-标记删除确认", "PLAYBACK_SIGN_DELETE_CONFIRM");
    public static final StatEvent SIGN_DELETE_CANCEL = new StatEvent("回放-标记删除取消", "PLAYBACK_SIGN_DELETE_CANCEL");
    public static final StatEvent QUESTION_CARD_CLICK = new StatEvent("回放-题卡点击", "PLAYBACK_QUESTION_CARD_CLICK");
    public static final StatEvent QUESTION_LIST_SHOW = new StatEvent("回放-题目列表展现", "PLAYBACK_QUESTION_LIST_SHOW");
    public static final StatEvent QUESTION_ITEM_CLICK = new StatEvent("回放-题目点击", "PLAYBACK_QUESTION_ITEM_CLICK");
    public static final StatEvent STAT_LIVE_QUESTION = new StatEvent("回放-课中题目", "PLAYBACK_LIVE_QUESTION");
    public static final StatEvent SEND_EXERCISE_LOG = new StatEvent("回放-做题记录", "PLAYBACK_EXERCISE_LOG");
    public static final StatEvent speedSwitch = new StatEvent("回放-倍速切换", "PLAYBACK_SPEED_SWITCH");
    public static final StatEvent definitionClick = new StatEvent("回放-清晰度点击", "PLAYBACK_DEFINITION_CLICK");
    public static final StatEvent eyeClick = new StatEvent("伴学回放-护眼点击", "BANXUE_EYE_CLICK");
    public static final StatEvent resumeClick = new StatEvent("伴学回放-继续点击", "BANXUE_RESUME_CLICK");
    public static final StatEvent noteClick = new StatEvent("伴学回放-笔记点击", "BANXUE_NOTE_CLICK");
    public static final StatEvent seekSlide = new StatEvent("伴学回放-拖动进度", "BANXUE_SEEK_SLIDE");
    public static final StatEvent chatOpen = new StatEvent("伴学回放-聊天打开", "BANXUE_CHAT_OPEN");
    public static final StatEvent chatClose = new StatEvent("伴学回放-聊天关闭", "BANXUE_CHAT_CLOSE");

    private StatKeys() {
    }

    /** The live-course tab page. */
    public static final class LivePage {
        public static final String PAGE_SHOW = "LIVE_PAGE_SHOW";
    }

    /** The my-courses page. */
    public static final class Course {
        public static final String PAGE_SHOW = "COURSE_PAGE_SHOW";
    }

    /** The in-class test. */
    public static final class LiveTest {
        public static final String FINISH_TEST = "LIVE_TEST_FINISH";
    }
}
