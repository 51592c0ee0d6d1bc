/*
 * Tracks a fixed, non-empty set of named conditions: callers mark each one done through
 * onConditionDone and ask isAllChecked whether every one is done, while start and reset clear all
 * flags for a new round. Conditions are matched by name, so the object passed in need not be the
 * one in the list.
 */
package app.live.mute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.List;

import livelog.LogHelper;

/**
 * 检测一组条件是否全部满足
 */
public class ConditionChain {
    public static ChangeQuickRedirect changeQuickRedirect;
    //需满足的条件
    private List<CheckCondition> conditions;

    private String tag;

    private boolean started = false;

    public static class CheckCondition {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 条件标识
         */
        public String conditionName;
        /**
         * 条件是否满足
         */
        public boolean done = false;

        public CheckCondition(String conditionName) {
            this.conditionName = conditionName;
        }

        public void markDone() {
            done = true;
        }

        public boolean isDone() {
            return done;
        }

        public void resetState() {
            done = false;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27212, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "CheckCondition{" +
                    "conditionName='" + conditionName + '\'' +
                    '}';
        }
    }

    /**
     * Rejects a null or empty list, so isAllChecked can only return true after at least one
     * condition was marked. The list is stored as given, not copied, so later changes to it by the
     * caller change what is checked.
     */
    public ConditionChain(String tag, List<CheckCondition> conditions) {
        if (conditions == null || conditions.isEmpty()) {
            throw new RuntimeException("不可检测空条件");
        }
        this.tag = tag;
        this.conditions = conditions;
    }

    /**
     * 条件完成
     *
     * @param checkCondition 已完成的条件
     */
    public void onConditionDone(CheckCondition checkCondition) {
        if (PatchProxy.proxy(new Object[]{checkCondition}, this, changeQuickRedirect, false, 27211, new Class[]{CheckCondition.class},
                Void.TYPE).isSupported) {
            return;
        }
        LogHelper.LOGGER.e(tag, "conditionDone = " + checkCondition);
        // Every list entry with the same name is marked, so duplicate names are all set at once. A
        // null argument or a name with no match changes nothing, and a null conditionName in the
        // argument throws NullPointerException.
        for (CheckCondition item : conditions) {//找到当前完成的条件，标识完成
            if (checkCondition != null && checkCondition.conditionName.equals(item.conditionName)) {
                item.markDone();
            }
        }
    }

    public boolean isAllChecked() {
        boolean checked = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27209, new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Stops at the first condition not yet done; with conditions A and B where only A is
        // marked, A passes, B fails, and the result is false.
        for (CheckCondition item : conditions) {
            if (!item.isDone()) {
                checked = false;
                break;
            }
        }
        LogHelper.LOGGER.e(tag, "isChecked = " + checked);
        return checked;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27210, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // reset clears started as well, so started must be set after it, not before.
        reset();
        started = true;
        LogHelper.LOGGER.e(tag, "startCheck，condition = " + conditions);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27208, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogHelper.LOGGER.e(tag, "reset all condition");
        for (CheckCondition item : conditions) {
            item.resetState();
        }
        started = false;
    }


}
