/*
 * Keeps a singleton, size-capped history of incoming signal messages and an optional filtered copy
 * of it, and sends one of the two lists to its listener through dispatchResult. onAction routes by
 * message id: 7 appends a signal, 8 installs a filter and rebuilds the filtered list, 9 drops the
 * filter, and 12 empties both lists. Whenever a filter is set, the filtered list is what listeners
 * receive; otherwise they get the full history. Ids 8, 9 and 12 take effect only while
 * isListenerCancelled() is true, so filter and clear messages that arrive at other times are
 * dropped.
 */
package app.eldetra;

import android.text.TextUtils;
import android.util.Log;

import app.filter.FilterBean;
import app.tabs.RequestSubscriber;

import debugconfig.DebugCallback;
import debugplugin.DebugPlugin;

import signal.SignalMessage;

import holder.ValueHolder;

import java.util.ArrayList;

public class EldeTraManager extends RequestSubscriber<EldeTraItem> {
    private ArrayList<EldeTraItem> allItems = new ArrayList<>();
    private ArrayList<EldeTraItem> filteredItems = new ArrayList<>();

    private FilterBean signInfo;

    private EldeTraManager() {

    }

    /**
     * Rebuilds the filtered list from the whole history; signInfo must be non-null because
     * matchesFilter reads it.
     */
    private void filterItems() {
        filteredItems.clear();
        for (EldeTraItem bean : allItems) {
            if (matchesFilter(bean)) {
                filteredItems.add(bean);
            }
        }
    }

    /**
     * Either test is enough: a positive sign matching the item's type, or a non-empty keyword
     * found in the content. With sign 3 and keyword "net", an item of type 5 reading "network"
     * matches, and so does type 3 reading "x"; with sign 0 and no keyword nothing matches.
     */
    private boolean matchesFilter(EldeTraItem bean) {
        boolean ret = false;
        if (signInfo.getSign() > 0) {
            ret = bean.getSignalType() == signInfo.getSign();
        }

        if (!TextUtils.isEmpty(signInfo.getKeyWords()) && bean.getContent().contains(signInfo.getKeyWords())) {
            return true;
        }
        return ret;

    }

    /**
     * The instance is created when this holder class is first initialised, which the JVM does
     * once, on the first getInstance call.
     */
    public static class SingletonHolder {
        static EldeTraManager instance = new EldeTraManager();
    }

    public static EldeTraManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Subscribes to exactly the ids handled in onAction.
     */
    @Override
    protected void fillRequestIds(ArrayList<Integer> list) {
        // These ids must stay in step with the cases in onAction.
        list.add(7);
        list.add(8);
        list.add(9);
        list.add(12);

    }

    @Override
    public void onAction(ValueHolder value) {
        switch (value.getId()) {
            // new signal message
            case 7:
                SignalMessage pair = (SignalMessage) value.getValue();
                DebugCallback callback = DebugPlugin.getInstance().getDebugCallback();
                // A signal the debug callback claims is skipped; with no callback set, every
                // signal is kept.
                boolean isHandled = callback != null ? callback.isHandled(pair.getSignalType()) : false;

                if (!isHandled) {
                    EldeTraItem eldeTraItem = new EldeTraItem(pair.getSignalType(), pair.getContent(), pair.getTimestamp());
                    //默认置顶
                    eldeTraItem.setPinned(true);
                    // Eviction happens before the add, so the history settles at 301 items. The
                    // evicted item is also dropped from the filtered list.
                    if (allItems.size() > 300) {
                        filteredItems.remove(allItems.remove(0));
                    }
                    allItems.add(eldeTraItem);

                    // With a filter active, only a matching new item joins the filtered list, but
                    // the list is dispatched either way.
                    if (signInfo != null) {
                        if (matchesFilter(eldeTraItem)) {
                            filteredItems.add(eldeTraItem);
                        }
                        dispatchResult(filteredItems);
                    } else {
                        dispatchResult(allItems);
                    }
                }
                break;
            // filter changed
            case 8:
                if (isListenerCancelled()) {
                    signInfo = (FilterBean) value.getValue();
                    Log.e("debug_plugin_filter", "Sign view 可见，bean " + signInfo);
                    filterItems();
                    dispatchResult(filteredItems);
                }
                break;
            // filter removed
            case 9:
                if (isListenerCancelled()) {
                    // Dropping the filter empties the filtered list, so a later filter rebuilds it
                    // from the full history.
                    signInfo = null;
                    filteredItems.clear();
                    dispatchResult(allItems);
                }
                break;
            // clear all signals
            case 12:
                if (isListenerCancelled()) {
                    allItems.clear();
                    filteredItems.clear();
                    dispatchResult(allItems);
                }
                break;
        }
    }

    /**
     * Returns the live history list itself, so callers see later adds, evictions and clears.
     */
    public ArrayList<EldeTraItem> getAllItems() {
        return allItems;
    }

    @Override
    protected void onRegistered() {
        // Registration wipes the history, so signals gathered before a listener registers are not
        // shown; filteredItems is left as is.
        if (allItems != null) {
            allItems.clear();
        }
    }
}
