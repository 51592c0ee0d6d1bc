/*
 * Delivers long-link packets to the business layer in strict packageId order. processMessage hands
 * each incoming batch to the driver's message loop. There it is merged into a sorted pending map,
 * with placeholder entries for known gaps, and consumeNext takes one id at a time, advancing
 * lastPackageId and posting real packets to the main thread. When the smallest pending id is ahead
 * of the cursor, a rate-limited diff pull asks for messages from the cursor again, and a poll
 * timer pulls when no batch has arrived for the configured interval. resetAssistant starts this
 * cycle only after setAssistantEnabled(true); release stops the timers and clears the state.
 */
package com.baidu.homework.imsdk.v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.imsdk.ImHelper;
import com.baidu.homework.imsdk.ImStatistics;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import logging.OrderedLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class OrderedMessageSyncer extends LcsThreadDriver implements DiffAssistant {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so business callbacks (deliveries and loss notices) run on the
     * main thread, separate from the driver's own thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Consumption cursor: the highest packageId already handled, in order. The next id to consume
     * is lastPackageId + 1, and pending ids at or below it are dropped as stale.
     */
    private long lastPackageId;
    /**
     * Pending packets keyed by packageId. Because a TreeMap iterates in key order, the first entry
     * is always the smallest waiting id, which consumeNext relies on.
     */
    private TreeMap<Long, MessagePackage.Packet> pendingMessages = new TreeMap<>();
    private boolean orderedEnabled = false;
    /**
     * Guards resetAssistant against starting the thread and poll timer twice. It is cleared only
     * by release.
     */
    private volatile boolean initRunning = false;

    private Runnable pollRunnable = null;
    /**
     * Refreshed on every pull and on every incoming batch, so the poll timer fires only when the
     * channel has been quiet.
     */
    private long lastPullTime = System.currentTimeMillis();

    private Runnable diffRunnable = null;
    /**
     * Time of the last diff pull, used to space diff pulls by the retry interval. A value of 0
     * lets the first diff run at once.
     */
    private long lastDiffTime = 0;
    /**
     * Start id of the most recently scheduled diff, so repeated requests for the same cursor are
     * ignored. -1 means none yet.
     */
    private long pendingDiffId = -1;

    /**
     * The first non-empty stream id seen by a pull, used as a fallback when neither the caller nor
     * the current state supplies one.
     */
    private String streamId;

    @Override
    public String getThreadName() {
        return "lcs-message-exec|diff";
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is loaded only on first access, so the single instance is created
         * lazily, and class initialization makes that creation thread-safe.
         */
        private static DiffAssistant INSTANCE = new OrderedMessageSyncer();
    }

    private OrderedMessageSyncer() {
    }

    public static DiffAssistant getInstance() {
        // Like every method here, this first asks PatchProxy. When the result is marked supported,
        // the method returns at once with that result instead of running its own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11685, new Class[0], DiffAssistant.class);
        if (result.isSupported) {
            return (DiffAssistant) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动新通道长链接消息处理器及定时轮询
     */
    @Override
    public synchronized void resetAssistant() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OrderedLog.logDebug("orderedMessageAndDiffAssistant -> isEnableOrderedMessageChannel= " + orderedEnabled + " , isInitializationRunning= " + initRunning + " , lastPackageId= " + lastPackageId);
        // Nothing starts while the feature is disabled, and initRunning makes a second call a
        // no-op until release resets it.
        if (!orderedEnabled) {
            OrderedLog.logDebug("新通道长链接消息不启动...");
            return;
        }
        if (initRunning) {
            return;
        }
        restartThread();
        OrderedLog.logDebug("新通道长链接消息处理器启动...");
        initRunning = true;
        // Counting the poll interval from now, and zeroing lastDiffTime, makes the first poll wait
        // a full period and lets the first diff run immediately.
        lastPullTime = System.currentTimeMillis();
        lastDiffTime = 0;
        startPollTimer();
    }

    /**
     * 长链接连接成功后，立即主动拉取
     */
    public void onLongLinkConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAssistantReady()) {
            return;
        }

        OrderedLog.logDebug("长链接链接成功，立即主动拉取");
        // Pulls from the last contiguous id, not from lastPackageId. Packets already cached in an
        // unbroken run after the cursor are therefore not requested again.
        pullOnConnected(getLastMessageId(), null);
    }

    /**
     * 长链接连接后，主动拉取的操作封装
     */
    private void pullOnConnected(long startPackId, String preStreamId) {
        if (PatchProxy.proxy(new Object[]{new Long(startPackId), preStreamId}, this, changeQuickRedirect, false, 11692, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both the connect callback and diff/poll pulls pass through here, so none of them sends a
        // request while the link is down. In that case lastPullTime is not updated.
        if (!LcsManager.getInstance().isConnectedState()) {
            OrderedLog.logDebug("长链接通道未连接，放弃主动拉取行为");
            return;
        }

        // 未传入 streamId 时使用当前会话的 streamId
        String t = TextUtils.isEmpty(preStreamId) ? ImHelper.getCurrentState().streamId : preStreamId;
        // The first non-empty id is cached in the field. en then prefers the resolved id and falls
        // back to that cached value when both the argument and the current state are empty.
        if (TextUtils.isEmpty(streamId)) {
            streamId = t;
        }
        String en = TextUtils.isEmpty(t) ? streamId : t;
        try {
            if (LcsManager.getInstance().imManager != null) {
                // Sends the actual pull request starting from startPackId. A failure in the
                // listener is caught and printed, so the timestamp and statistics below are still
                // recorded.
                LcsManager.getInstance().imManager.onSendPullMessageAction(startPackId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrderedLog.logDebug("长链接通道已连接，主动拉取, startPackId= " + startPackId + " , streamId= " + en + " , pre= " + preStreamId + " , t= " + t);
        if (TextUtils.isEmpty(en)) {
            OrderedLog.logVerbose("主动拉取， streamId为空，" + ImHelper.getCurrentState().streamId);
        }
        lastPullTime = System.currentTimeMillis();

        ImStatistics.reportPull(startPackId, en);
    }

    @Override
    public void setAssistantEnabled(boolean enabled) {
        this.orderedEnabled = enabled;
    }

    @Override
    public boolean isAssistantReady() {
        // 新通道长链接消息功能 是否配置了打开
        return orderedEnabled;
    }

    @Override
    public void setPullCursor(long cursor) {
        if (PatchProxy.proxy(new Object[]{new Long(cursor)}, this, changeQuickRedirect, false, 11686, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero and negative cursors are stored as 0, so consumption then waits for packageId 1.
        this.lastPackageId = cursor <= 0 ? 0 : cursor;
        OrderedLog.logDebug("flushStartSignalId " + cursor + " , " + lastPackageId);
    }


    /**
     * 获取当前缓存的，能够连续的，最大的信令id
     */
    @Override
    public synchronized long getLastMessageId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11689, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Walks pending ids upward from the cursor while each one is exactly one more than the
        // last. For example, with lastPackageId 5 and keys {3, 6, 7, 9}: 3 is skipped as already
        // consumed, 6 and 7 extend the run, and 9 breaks it, so 7 is returned.
        long last = this.lastPackageId;
        if (!pendingMessages.keySet().isEmpty()) {
            TreeSet<Long> ordered = new TreeSet<>(pendingMessages.keySet());
            for (Long aLong : ordered) {
                long sig = aLong.longValue();
                long delta = sig - last;
                if (delta == 1) {
                    last = sig;
                    continue;
                }
                // Ids at or below the running value are stale duplicates and do not stop the scan.
                // Only a forward gap ends it.
                if (delta <= 0) {
                    continue;
                }
                break;
            }
        }
        OrderedLog.logDebug("getScsNeedSyncSignalId() signalId= " + last);
        return last;
    }

    /**
     * 处理消息
     */
    @Override
    public synchronized void processMessage(ImStatistics statistics) {
        if (PatchProxy.proxy(new Object[]{statistics}, this, changeQuickRedirect, false, 11688, new Class[]{ImStatistics.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<MessagePackage.Packet> packetList = MessagePackage.Packet.parse(statistics);
        try {
            if (LcsManager.getInstance().imManager != null && packetList != null) {
                for (MessagePackage.Packet packet : packetList) {
                    // The listener is told about each parsed packet before ordering. The second
                    // argument is true when the batch did not come over the long link.
                    LcsManager.getInstance().imManager.onEveryMessageReceived(packet.packageId, !statistics.isLongLink);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Merging happens on the driver thread, not here. A null packet list is still dispatched,
        // and mergeMessages ignores it.
        dispatchMessageList(packetList);
    }

    private void dispatchMessageList(ArrayList<MessagePackage.Packet> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11696, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = obtainMessage2();
        msg.what = 2;
        Bundle data = new Bundle();
        // The list travels as a Serializable inside the Bundle, under the "list" key that
        // onHandleMessage reads back.
        data.putSerializable("list", list);
        msg.setData(data);
        sendMessage(msg);
    }

    private void triggerNext2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OrderedLog.logDebug("准备发送处理下条信令消息 triggerNext()");
        OrderedLog.TimeTrace.traceLcs("准备发送处理下条信令消息 triggerNext()");
        Message msg = obtainMessage2();
        // what = 1 makes onHandleMessage run consumeNext. Each consume step posts this again, so
        // pending packets drain one per message rather than in one loop.
        msg.what = 1;
        sendMessage(msg);
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11690, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (msg.what) {
            case 1:
                consumeNext();
                break;
            case 2:
                Bundle data = msg.getData();
                ArrayList<MessagePackage.Packet> packetList = (ArrayList) data.getSerializable("list");
                // Receiving any batch counts as a pull for the poll timer, which postpones the
                // next timed pull.
                lastPullTime = System.currentTimeMillis();
                mergeMessages(packetList);
                break;
        }
    }

    private void mergeMessages(ArrayList<MessagePackage.Packet> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11698, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input returns before triggerNext2, so no consume step is started for it.
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }

        try {
            OrderedLog.logDebug("【merge消息 - 收到消息 " + list.size() + " , 通道信令= " + list.get(0).header.code);
        } catch (Exception e) {
        }
        // The whole batch is treated by the header code of its first packet. Codes other than
        // 60005 and 60004 store nothing, but still trigger a consume step.
        int code = list.get(0).header.code;
        switch (code) {
            case 60005: {
                // 60005 carries a single pushed packet, so only the first element is stored.
                MessagePackage.Packet packet = list.get(0);
                pendingMessages.put(packet.packageId, packet);
                OrderedLog.logDebug("【merge消息 " + packet.packageId);
                OrderedLog.TimeTrace.traceLcs("来消息，merge, packId= " + packet.packageId);
                break;
            }
            case 60004:
                // 60004 is a pulled batch. Sorting by packageId lets the gap checks below compare
                // each packet with the one before it.
                Collections.sort(list, new Comparator() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public int compareByPackageId(MessagePackage.Packet e1, MessagePackage.Packet e2) {
                        long id1 = e1.packageId;
                        long id2 = e2.packageId;
                        return id1 < id2 ? -1 : (id1 > id2 ? 1 : 0);
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 11705, new Class[]{Object.class, Object.class}, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return compareByPackageId((MessagePackage.Packet) o1, (MessagePackage.Packet) o2);
                    }
                });
                MessagePackage.Packet first = list.get(0);
                MessagePackage.Packet last = list.get(list.size() - 1);
                OrderedLog.logDebug("【merge消息 <" + first.packageId + " ... " + last.packageId + ">");
                OrderedLog.TimeTrace.traceLcs("来消息，merge, <" + first.packageId + " ... " + last.packageId + ">");
                // Ids between the cursor and the batch's first id get placeholder packets. For
                // example, with lastPackageId 5 and a first id of 8, placeholders go in at 6 and
                // 7, so consumption can move past them instead of waiting.
                for (long i = lastPackageId + 1; i < first.packageId; ++i) {
                    MessagePackage.Packet vp = new MessagePackage.Packet();
                    vp.packageId = i;
                    vp.isGapFill = true;
                    pendingMessages.put(i, vp);
                    OrderedLog.logDebug("【merge diff消息 -> 发现前段有间断信令，补充可优化的假信令 -> packageId: " + vp.packageId);
                }
                MessagePackage.Packet p = null;
                for (MessagePackage.Packet packet : list) {
                    // When two neighbouring packets are not consecutive, a placeholder is put at
                    // the id just after the previous packet.
                    if (p != null && packet.packageId - p.packageId != 1) {
                        MessagePackage.Packet vp = new MessagePackage.Packet();
                        vp.packageId = p.packageId + 1;
                        vp.isGapFill = true;
                        pendingMessages.put(vp.packageId, vp);
                        OrderedLog.logDebug("【merge diff消息 -> 发现有间断信令，补充可优化的假信令 -> packageId: " + vp.packageId);
                    }
                    // A real packet replaces any placeholder already stored under the same id.
                    pendingMessages.put(packet.packageId, packet);
                    p = packet;
                }
                long packageId = last.packageId;
                // hasMore on the last packet asks for another pull from its id, unless that id is
                // already consumed or already pending.
                if (last.header.hasMore) {
                    OrderedLog.logDebug("【60004表示还有更多消息需要拉取 " + last.packageId);
                    long packageIdNow = last.packageId;
                    if (packageIdNow <= lastPackageId) {
                        OrderedLog.logDebug("【最大的id已经消费了，不在过多拉取 ");
                    } else if (pendingMessages.containsKey(packageIdNow)) {
                        OrderedLog.logDebug("【最大的id已经存在，且还未被消费，不在过多拉取 ");
                    } else {
                        if (LcsManager.getInstance().isConnectedState()) {
                            OrderedLog.logDebug("【长链接链接中，准备拉取 ");
                            pullOnConnected(packageId, last.header.streamId);
                            // This break and the one below both leave the switch, so triggerNext2
                            // still runs after a follow-up pull.
                            break;
                        }
                    }
                }
                break;
        }
        triggerNext2();
    }

    /**
     * 消费下一个信令
     */
    private void consumeNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the smallest pending entry is examined. It is either consumed, dropped or waited
        // on, and the next step is posted only in the first two cases.
        Iterator<Map.Entry<Long, MessagePackage.Packet>> itor = pendingMessages.entrySet().iterator();
        if (itor.hasNext()) {
            final long lastMessageId = lastPackageId;
            Map.Entry<Long, MessagePackage.Packet> entry = itor.next();
            Long key = entry.getKey();
            final long id = key.longValue();
            MessagePackage.Packet value = entry.getValue();
            if (id == lastMessageId + 1) {
                OrderedLog.logDebug("读取消息，读取id = " + id + " , 继续, 上次id = " + lastMessageId + " , 待处理消息 = " + pendingMessages.size());
                final MessagePackage.Packet cached = pendingMessages.get(key);
                // A placeholder advances the cursor without delivering anything. The business
                // layer instead gets onMessageLost for that id on the main thread.
                if (cached != null && cached.isGapFill) {
                    this.lastPackageId = cached.packageId;
                    OrderedLog.logDebug("消息id = " + id + " 是一条假信令，更新一下id，然后继续");
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11704, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LcsEventListener dataObserver = LcsManager.getInstance().imManager;
                                if (dataObserver != null) {
                                    try {
                                        dataObserver.onMessageLost(cached.packageId, false);
                                    } catch (Exception e) {
                                        OrderedLog.logDebug("回调异常了一点点");
                                    }
                                }
                            }
                        });
                    }
                }
                pendingMessages.remove(key);
                // The cursor moves before delivery is posted, so a later getLastMessageId already
                // counts this id.
                if (cached != null && !cached.isGapFill) {
                    this.lastPackageId = id;
                    deliverToBiz(entry.getValue());
                }
                triggerNext2();
            } else if (id < lastMessageId + 1) {
                OrderedLog.logDebug("读取消息，读取id = " + id + "，跳过, 上次id = " + lastMessageId + " , 待处理消息 = " + pendingMessages.size());
                // Ids at or below the cursor were handled before, for example a duplicate from a
                // push and a pull, and are discarded without delivery.
                pendingMessages.remove(key);
                triggerNext2();
            } else {
                OrderedLog.logDebug("读取消息，读取id = " + id + "，diff, 上次id = " + lastMessageId + " , range[" + lastMessageId + ", ~~] , 待处理消息 = " + pendingMessages.size());
                // A gap remains. While disconnected, a packet flagged directConsume is delivered
                // out of order and the cursor jumps to its id. Any other packet waits, and the
                // chain stops until a new batch triggers it.
                if (!LcsManager.getInstance().isConnectedState()) {
                    if (entry.getValue().header.directConsume) {
                        OrderedLog.logDebug("当前长链接通道未链接，消息id = " + id + "，直接消费");
                        pendingMessages.remove(key);
                        lastPackageId = id;
                        deliverToBiz(entry.getValue());
                        triggerNext2();
                        return;
                    }
                    return;
                }
                String streamId = value.header.streamId;
                // Asks for a resend starting at the cursor, using the stream id carried by the
                // waiting packet.
                scheduleDiffPull(lastMessageId, streamId);
            }
        }
    }

    /**
     * diff定时任务
     *
     * @param diffStartId 本次拉取diff的指针
     */
    private void scheduleDiffPull(long diffStartId, String streamId) {
        if (PatchProxy.proxy(new Object[]{new Long(diffStartId), streamId}, this, changeQuickRedirect, false, 11694, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A diff for the same start id as the last scheduled one is skipped, so repeated consume
        // steps on one gap queue only one pull.
        if (diffStartId == this.pendingDiffId) {
            OrderedLog.logDebug("[diff] " + diffStartId + " , 已经在等待diff, 本次不执行, 避免重复操作");
            return;
        }
        if (handler == null) {
            OrderedLog.logInfo("[diff] handler==null, return.");
            return;
        }
        long now = System.currentTimeMillis();
        long diffDuration = LcsConfigProvider.getInstance().getRetryIntervalMillis();
        // Only one diff is pending at a time. A newer start id replaces the queued one.
        if (diffRunnable != null) {
            handler.removeCallbacks(diffRunnable);
        }

        class DiffRunnable implements Runnable {
            public ChangeQuickRedirect changeQuickRedirect;
            private long startId;

            public DiffRunnable(long startId2) {
                this.startId = startId2;
                // Recording the start id in the constructor marks it as scheduled before the
                // runnable runs.
                OrderedMessageSyncer.this.pendingDiffId = startId2;
            }

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11703, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OrderedLog.logDebug("[diff]开始触发长链接拉取 " + (System.currentTimeMillis() - lastDiffTime) + " , " + this.startId);
                lastDiffTime = System.currentTimeMillis();
                // streamId here is the method parameter captured by this local class, not the
                // field.
                OrderedMessageSyncer.this.pullOnConnected(startId, streamId);
            }
        }

        // Pulls are spaced by the retry interval. For example, with an interval of 3000 ms and the
        // last diff 1000 ms ago, the pull is delayed 2000 ms. If 3000 ms or more have passed, it
        // runs at once.
        if (now - lastDiffTime >= diffDuration) {
            diffRunnable = new DiffRunnable(diffStartId);
            handler.post(diffRunnable);
        } else {
            diffRunnable = new DiffRunnable(diffStartId);
            handler.postDelayed(diffRunnable, diffDuration - (now - lastDiffTime));
        }
    }

    private void startPollTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler == null) {
            OrderedLog.logDebug("[长链接轮询]首次handler=null, return. ");
            return;
        }
        // The runnable is created once and reused across restarts. release removes its callbacks,
        // and resetAssistant posts it again.
        if (pollRunnable == null) {
            pollRunnable = new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11702, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    long sz = LcsConfigProvider.getInstance().getPullIntervalMillis();
                    long now = System.currentTimeMillis();
                    long s = now - lastPullTime;
                    // Elapsed time is rounded down to whole seconds before comparing. With a 5000
                    // ms interval, 5999 ms counts as 5000 and pulls, while 4999 counts as 4000 and
                    // does not.
                    long s1000 = ((now - lastPullTime) / 1000) * 1000;
                    if (s1000 >= sz) {
                        OrderedLog.logDebug("[长链接轮询]开始触发长链接拉取, 距上次间隔= " + s + " , " + s1000 + ", 周期= " + sz);
                        pullOnConnected(getLastMessageId(), null);
                    }
                    if (handler != null) {
                        // The timer re-posts itself every interval plus 150 ms whether or not it
                        // pulled, until release removes it or the handler is gone.
                        handler.postDelayed(pollRunnable, sz + 150);
                    }
                }
            };
        }
        long interval = LcsConfigProvider.getInstance().getPullIntervalMillis();
        handler.postDelayed(pollRunnable, interval);
        OrderedLog.logDebug("[长链接轮询]定时轮询周期 interval= " + interval);
    }

    /**
     * 投递到main-thread，以交付给数据层监听
     */
    private void deliverToBiz(final MessagePackage.Packet packet) {
        if (!PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 11699, new Class[]{MessagePackage.Packet.class}, Void.TYPE).isSupported) {
            if (mainHandler != null) {
                // A null packet is dropped without delivery. The cursor has already been moved by
                // the caller.
                if (packet == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11706, new Class[0], Void.TYPE).isSupported) {
                            OrderedLog.logDebug("fire message to biz-layer -> " + packet.packageId);
                            OrderedLog.TimeTrace.traceLcs("fire message to biz-layer -> " + packet.packageId);
                            if (LcsManager.getInstance().imManager != null) {
                                LcsManager.getInstance().imManager.onMessage(RustSignalType.LCS_RUST, new ArrayList<String>(1) {
                                    {
                                        // The packet content is handed over as its string form in
                                        // a one-element list, under the LCS_RUST signal type.
                                        add(packet.content.toString());
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Disabling first makes resetAssistant and onLongLinkConnected ignore calls until the
        // feature is enabled again.
        orderedEnabled = false;
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (handler != null && diffRunnable != null) {
            handler.removeCallbacks(diffRunnable);
        }
        // The timers are cancelled before the driver itself is released.
        super.release();
        streamId = null;
        initRunning = false;
        pendingMessages.clear();
        lastPackageId = 0;
        lastDiffTime = 0;
        lastPullTime = 0;
        if (mainHandler != null) {
            // Passing null removes every pending callback on the main handler, so queued
            // deliveries and loss notices from before the release never reach the business layer.
            mainHandler.removeCallbacksAndMessages(null);
        }
        OrderedLog.logDebug("新通道长链接消息处理器释放...");
    }
}
