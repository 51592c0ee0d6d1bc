/*
 * Declares an event store that is initialised, adds events, checks whether an event is collected,
 * and delivers query results to a callback.
 */
package taltenex;

import androidx.core.util.Consumer;

import java.util.List;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

public interface TalteNexStore {
    void init();

    // 查询网络事件
    void queryEvents(long afterTime, int limit, Consumer<List<NetSucPerfEvent>> eventsCallback);

    // 新增网络事件
    NetSucPerfEvent addEvent(NetSucPerfEvent event);

    // 判断事件是否已经收集
    boolean isCollected(NetSucPerfEvent event);
}
