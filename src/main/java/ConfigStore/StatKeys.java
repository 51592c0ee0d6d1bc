package ConfigStore;

/** Statistics events of the hot-fix loader and of the feedback question card. */
public final class StatKeys {
    public static final StatEvent PATCH_EXECUTE = new StatEvent("补丁-执行", "PATCH_EXECUTE");
    public static final StatEvent PATCH_APPLIED = new StatEvent("补丁-应用结果", "PATCH_APPLIED");

    public static final StatEvent EXPAND = new StatEvent("反馈题卡-展开", "FEEDBACK_CARD_EXPAND");
    public static final StatEvent COLLAPSE = new StatEvent("反馈题卡-收起", "FEEDBACK_CARD_COLLAPSE");
    public static final StatEvent SHOW_FEEDBACK = new StatEvent("反馈题卡-展示", "FEEDBACK_CARD_SHOW");
    public static final StatEvent SUBMIT_FEEDBACK = new StatEvent("反馈题卡-提交", "FEEDBACK_CARD_SUBMIT");
    public static final StatEvent CHOICE_CLICK = new StatEvent("反馈题卡-选择", "FEEDBACK_CARD_CHOICE_CLICK");
    public static final StatEvent CARD_BACK = new StatEvent("反馈题卡-返回", "FEEDBACK_CARD_BACK");

    private StatKeys() {
    }
}
