/*
 * Implements the event store by forwarding each of its four methods to DownloadTask.getInstance(),
 * so the recorder holds no state of its own. create() builds a recorder and calls init() before
 * returning it, so callers receive a store that is already initialised.
 */
package taltenex;

import androidx.core.util.Consumer;

import java.util.List;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

public class TalteNexRecorder implements TalteNexStore {
    // 创建记录器
    public static TalteNexStore create() {
        // Initialisation goes through the interface and reaches DownloadTask.init().
        TalteNexStore store = new TalteNexRecorder();
        store.init();
        return store;
    }

    // 判断该事件是否已经被收集
    @Override
    public boolean isCollected(NetSucPerfEvent event) {
        return DownloadTask.getInstance().isCollected(event);
    }

    // 查询网络事件
    @Override
    public void queryEvents(long afterTime, int limit, Consumer<List<NetSucPerfEvent>> eventsCallback) {
        DownloadTask.getInstance().queryEvents(afterTime, limit, eventsCallback);
    }

    // 初始化
    @Override
    public void init() {
        DownloadTask.getInstance().init();
    }

    // 新增网络事件
    @Override
    public NetSucPerfEvent addEvent(NetSucPerfEvent event) {
        return DownloadTask.getInstance().addEvent(event);
    }
}
