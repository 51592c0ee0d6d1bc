/*
 * Queues non-null log models and hands them out in batches; each drain moves all pending items
 * into a second list and empties the first.
 */
package logcat.cache;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志缓存池
 */
public class LogCatBuffer {
    private ArrayList<LogCatModel> items = new ArrayList(10);
    private ArrayList<LogCatModel> cacheItems = new ArrayList(10);

    /**
     * 获取快照
     */
    public List<LogCatModel> drain() {
        List<LogCatModel> snapshot;
        cacheItems.clear();
        if (items.size() > 0) {
            cacheItems.addAll(items);
        }

        items.clear();
        // The same list object is returned every time, so the next drain clears and refills it.
        snapshot = cacheItems;
        return snapshot;
    }

    public void add(LogCatModel model) {
        if (model != null) {
            items.add(model);
        }

    }
}
