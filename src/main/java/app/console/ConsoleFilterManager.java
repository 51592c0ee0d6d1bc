/*
 * Keeps a capped in-memory history of console messages and pushes either the full list or a
 * filtered subset to one subscriber. Values arrive through onAction: new messages get a tag, are
 * appended to allMessages and, when a filter bean is set, are tested by matchesFilter before
 * dispatch. The other three ids set, clear or reset the filter and resend a list. Both lists hold
 * the same TabItem objects, so an eviction from one is mirrored in the other.
 */
package app.console;

import android.text.TextUtils;
import android.util.Log;

import app.filter.FilterBean;
import app.tabs.RequestSubscriber;
import app.tabs.TabItem;

import debugmessage.CueSource;

import holder.ValueHolder;

import java.util.ArrayList;

public class ConsoleFilterManager extends RequestSubscriber<TabItem> {

    private ArrayList<TabItem> allMessages = new ArrayList<>();
    private ArrayList<TabItem> filteredMessages = new ArrayList<>();
    /**
     * Active filter; null means unfiltered, and new messages then dispatch allMessages.
     */
    private FilterBean viewBean;
    /**
     * Static, and only emptied by the reset-filter case.
     */
    private static ArrayList<String> blockedTags = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, normally by the
     * first getInstance call.
     */
    public static class InstanceHolder {
        static ConsoleFilterManager INSTANCE = new ConsoleFilterManager();
    }

    private ConsoleFilterManager() {
    }

    public static ConsoleFilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void fillRequestIds(ArrayList<Integer> ids) {
        // Registers the same four ids that the switch in onAction handles.
        ids.add(5);
        ids.add(8);
        ids.add(9);
        ids.add(12);
    }

    @Override
    public void onRegistered() {
        // Each registration starts with an empty history.
        if (allMessages != null) {
            allMessages.clear();
        }
    }

    @Override
    public void onAction(ValueHolder holder) {
        TabItem item = null;
        switch (holder.getId()) {
            case 5: // 新消息
                CueSource cueSource = (CueSource) holder.getValue();
                String msg = cueSource.getText();
                item = new TabItem(cueSource.getType(), cueSource.getColor(), msg);
                // The tag is the text before the first colon, e.g. "net:timeout" gives "net"; a
                // message with no colon keeps the tag TabItem starts with.
                if (!TextUtils.isEmpty(msg) && msg.contains(":")) {
                    item.setTag(msg.substring(0, msg.indexOf(":")));
                }
                // Evicts before adding: at 101 entries the oldest is dropped, so the list stays at
                // 101. The evicted item is also removed from filteredMessages so the filtered view
                // never shows a message the history dropped.
                if (allMessages.size() > 100) {
                    filteredMessages.remove(allMessages.remove(0));
                }
                allMessages.add(item);
                onNewMessage(item);
                break;
            case 8: // webConsole view可见
                // The three control cases change nothing unless isListenerCancelled() reports
                // true.
                if (!isListenerCancelled()) {
                    return;
                }
                // 过滤一下数据 显示
                viewBean = (FilterBean) holder.getValue();
                Log.e("debug_plugin_filter", "webConsole view 可见 bean " + viewBean);
                // The new filter is applied to the whole history, not only to later messages.
                rebuildFiltered();
                dispatchResult(filteredMessages);
                break;
            case 12: // 清空全部消息
                if (!isListenerCancelled()) {
                    return;
                }
                allMessages.clear();
                filteredMessages.clear();
                dispatchResult(allMessages);
                break;
            case 9: // 重置过滤
                if (!isListenerCancelled()) {
                    return;
                }
                // With the bean gone, later new messages dispatch allMessages again.
                viewBean = null;
                filteredMessages.clear();
                clearBlockedTags();
                dispatchResult(allMessages);
                break;
        }
    }
    
    /**
     * With a filter active, the filtered list is dispatched even when the new item did not match.
     */
    private void onNewMessage(TabItem item) {
        if (viewBean != null) {
            if (matchesFilter(item)) {
                filteredMessages.add(item);
            }
            dispatchResult(filteredMessages);
        } else {
            dispatchResult(allMessages);
        }
    }
    
    private void rebuildFiltered() {
        filteredMessages.clear();
        for (TabItem msg : allMessages) {
            if (matchesFilter(msg)) {
                filteredMessages.add(msg);
            }
        }
    }
    
    /**
     * Type, keyword and custom-tag checks are ORed. A non-empty remark overrides them: it is added
     * to blockedTags, and the item is excluded only if its tag equals a blocked tag. Example: with
     * blockedTags holding only "net", an item tagged "ui" gives true even with no keyword hit.
     */
    private boolean matchesFilter(TabItem item) {
        boolean isContain = false;
        // A tag of 0 or less turns the type check off.
        if (viewBean.getTag() > 0 && item.getType() == viewBean.getTag()) {
            isContain = true;
        }
        if (!TextUtils.isEmpty(viewBean.getKeyWords()) && item.getContent().contains(viewBean.getKeyWords())) {
            isContain = true;
        }
        if (!TextUtils.isEmpty(viewBean.getCustomTag()) && item.getTag().contains(viewBean.getCustomTag())) {
            isContain = true;
        }
        String sourceTag = viewBean.getRemark();
        if (!TextUtils.isEmpty(sourceTag)) {
            addBlockedTag(sourceTag);
            ArrayList<String> blocked = blockedTags;
            for (String tag : blocked) {
                if (!TextUtils.isEmpty(tag) && item.getTag().equals(tag)) {
                    return false;
                }
            }
            return true;
        }
        return isContain;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and evictions.
     */
    public ArrayList<TabItem> getAllMessages() {
        return allMessages;
    }

    private static void addBlockedTag(String tag) {
        blockedTags.add(tag);
    }

    private static void clearBlockedTags() {
        blockedTags.clear();
    }
}
