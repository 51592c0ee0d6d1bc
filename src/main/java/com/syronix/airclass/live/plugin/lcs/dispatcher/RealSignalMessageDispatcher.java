/*
 * Routes live-class signal messages to receivers registered either by exact signal number or by a
 * start–end range of numbers. Raw strings are parsed into LcsModel and passed through an
 * overridable filter and the interceptor chain. They are held in a pending list until
 * setReady(true), then sent to each matching receiver, either directly or through the delayed
 * queue. Registration and removal must run on the main thread and update two shared tables:
 * receiver lists keyed by number, and the range table keyed by range start. A separate batch path
 * groups messages per batch-capable receiver and hands each receiver its list in one call.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import logging.Logger2;

import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.error2.AppException;

import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.handler.BatchMessageConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import interceptor.InterceptorChain;

import lcs.model.LcsModel;

import logging.Logger;

import signalqueue.DelayedSignalQueue;
import signaldelay.SignalMonitor;

import signalcore.ConsumerLog;

import tracelog.TraceLog;

public class RealSignalMessageDispatcher extends PageLifecycleObserver {
    /**
     * Hook checked at the top of nearly every method; when a patch reports the call as supported,
     * the patch's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger log = Logger2.DEFAULT;
    private static final String TAG = "Signal-RealDispatcher";
    /**
     * Receiver lists keyed by exact signal number, or by range start for range-mode consumers;
     * each list keeps registration order, which is the order onReceive is called in.
     */
    private SparseArray<LinkedList<SignalReceiver>> consumers;
    // 号段起始信令号 -> 号段结束信令号
    private SparseIntArray rangeRegistry;
    /**
     * Messages held while ready is false, deduplicated by equals and replayed in arrival order by
     * setReady(true).
     */
    private List<LcsModel> pendingMessages;
    /**
     * Passed to LcsModel.parseForLesson for every raw message; it stays 0 until withIds is called.
     */
    private long classId;
    private long liveId;
    /**
     * Starts false, so every dispatch is buffered until setReady(true).
     */
    private boolean ready;

    public RealSignalMessageDispatcher() {
        this.consumers = new SparseArray<>();
        this.rangeRegistry = new SparseIntArray();
        this.pendingMessages = new ArrayList<>();
        ready = false;
    }


    /**
     * Final delivery step shared by direct dispatch and the ready replay: interceptors first, then
     * ready buffering, consumer lookup and per-receiver delivery.
     */
    private void dispatchSignal(LcsModel message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 19887, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A true result from the chain drops the message entirely; it is neither buffered nor
        // delivered.
        if (InterceptorChain.getInstance().runInterceptors(message)) {
            // 信令被拦截掉
            ConsumerLog.log(message, TAG, "doDispatchSignalMessage [信令被拦截掉] sigNo = [" + message.sigNo + "], from = " + message.version);
            return;
        }
        //准备就绪后信令才可分发执行
        if (!ready) {
            ConsumerLog.log(message, TAG, "doDispatchSignalMessage [信令开始缓存] sigNo = [" + message.sigNo + "], from = " + message.version);
            // contains uses equals, so a message already waiting is not buffered twice.
            if (!pendingMessages.contains(message)) {
                pendingMessages.add(message);
            }
            return;
        }
        // queryConsumers builds a non-null list itself, so the null test only matters when a patch
        // supplies the result.
        List<SignalReceiver> consumers = queryConsumers(message, message.sigNo);
        if (consumers == null || consumers.isEmpty()) {
            log.d(TAG, "doDispatchSignalMessage 【ufo】未查询到消费者【未注册】 msgNo=[" + message.sigNo + "]");
            return;
        }
        TraceLog.record(TAG, "【准备消费信令】sigNo = [" + message.sigNo + "] ,packageId = " + message.sigId + " from = " + message.version + " , 消费者数量 = " + consumers.size());
        for (SignalReceiver consumer : consumers) {
            // Only SignalConsumer receivers can ask for delay; every other receiver is served at
            // once.
            boolean delayed = false;
            if (consumer instanceof SignalConsumer) {
                delayed = ((SignalConsumer) consumer).shouldDelayV2(message.sigNo);
            }
            try {
                // Version 5 messages skip the delay decision and go straight to the receiver.
                if (message.version == 5) {
                    ConsumerLog.log(message, TAG, "doDispatchSignalMessage [消费延迟信令] sigNo = [" + message.sigNo + "], from = " + message.version + " , " + consumer.getClass().getSimpleName());
                    consumer.onReceive(message, message.sigNo);
                } else if (delayed) {
                    ConsumerLog.log(message, TAG, "doDispatchSignalMessage [信令延迟] sigNo = [" + message.sigNo + "], from = " + message.version);
                    // The message is queued once and the method returns, so receivers after this
                    // one in the list are not reached in this call.
                    DelayedSignalQueue.getInstance().enqueue(message);
                    return;
                } else {
                    ConsumerLog.log(message, TAG, "doDispatchSignalMessage [消费非延迟信令] sigNo = [" + message.sigNo + "], from = " + message.version + " , " + consumer.getClass().getSimpleName());
                    consumer.onReceive(message, message.sigNo);
                }
            } catch (Exception e) {
                log.e(TAG, "doDispatchSignalMessage exception: ", e);
            }
        }
    }

    /**
     * Removes a receiver from the number table, and for a range-mode consumer with exactly two
     * codes also drops its range entry; throws AppException off the main thread.
     */
    private void unregisterConsumerInner(int sigNo, SignalReceiver consumer) {
        if (PatchProxy.proxy(new Object[]{sigNo, consumer}, this, changeQuickRedirect, false, 19879, new Class[]{Integer.TYPE, SignalReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isMainThread()) {
            throw new AppException("只能在主线程调用MessageDispatcher的方法");
        }
        if (consumer == null) {
            return;
        }
        log.e(TAG, "unregisterConsumerInner 【enter monitor】 sigNo = [" + sigNo + "]");
        // Local helper that removes one receiver from the list under one key, matching it by
        // reference.
        class ConsumerRemover {
            public static ChangeQuickRedirect changeQuickRedirect;

            ConsumerRemover() {
            }

            void removeConsumer(int sigNo, SignalReceiver consumer) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(sigNo), consumer}, this, changeQuickRedirect, false, 19894, new Class[]{Integer.TYPE, SignalReceiver.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (consumers == null) {
                    return;
                }
                LinkedList<SignalReceiver> list = consumers.get(sigNo);
                if (list != null && list.size() > 0) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        SignalReceiver consumer1 = (SignalReceiver) iterator.next();
                        if (consumer1 == consumer) {
                            list.remove(consumer);
                            break;
                        }
                    }
                }
            }
        }

        ConsumerRemover remover = new ConsumerRemover();
        // For a SignalConsumer the sigNo argument is ignored; its own register codes decide which
        // lists are touched.
        if (consumer instanceof SignalConsumer) {
            SignalConsumer signalConsumer = (SignalConsumer) consumer;
            boolean isSignalRange = signalConsumer.isUseSignalRangeMatchMode() &&
                    signalConsumer.getRegisterCode().length == 2;
            int[] signalNos = signalConsumer.getRegisterCode();
            if (isSignalRange) {
                int start = signalNos[0];
                remover.removeConsumer(start, consumer);
                // The range entry is keyed only by start, so deleting it also stops range lookup
                // for any other receiver kept under the same start.
                rangeRegistry.delete(start);
                return;
            }
            for (int no : signalNos) {
                remover.removeConsumer(no, consumer);
            }
            return;
        }
        // Receivers that are not SignalConsumer are removed only from the list under the given
        // number.
        remover.removeConsumer(sigNo, consumer);
    }

    /**
     * Applies isFiltered before handing off to dispatchSignal; a null message is ignored.
     */
    private void dispatchMessageInner(LcsModel message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 19885, new Class[]{LcsModel.class}, Void.TYPE).isSupported || message == null) {
            return;
        }
        if (isFiltered(message)) {
            //信令被过滤掉
            ConsumerLog.log(message, TAG, "dispatchSignalMessageInner [信令被过滤掉] sigNo = [" + message.sigNo + "], from = " + message.version);
            return;
        }
        dispatchSignal(message);
    }

    @NonNull
    private List<SignalReceiver> queryConsumers(LcsModel message, int sigNo) {
        // Returns a copy of the matching list, so callers iterate a snapshot that later
        // registration changes cannot disturb. When a message is given, its sigNo overrides the
        // argument. Exact lookup comes first, and ranges are scanned only if it finds nothing.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message, Integer.valueOf(sigNo)}, this, changeQuickRedirect, false, 19889, new Class[]{LcsModel.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        LinkedList<SignalReceiver> consumers;
        LinkedList<SignalReceiver> result = null;
        sigNo = message != null ? message.sigNo : sigNo;
        LinkedList<SignalReceiver> receivers = this.consumers.get(sigNo);
        if (receivers != null && !receivers.isEmpty()) {
            consumers = new LinkedList<>(receivers);
        } else {
            consumers = null;
        }
        if (consumers != null && !consumers.isEmpty()) {
            ConsumerLog.log(message, TAG, "queryConsumers 【bingo】通过严格信令号已查询到消费者 msgNo=[" + sigNo + "], 消费者数量: " + consumers.size());
        }
        //如果按照信号号未查询到消费者，则再进行信号号段查询
        if (consumers == null || consumers.isEmpty()) {
            //仅支持信令号段匹配模式查询
            ConsumerLog.log(message, TAG, "queryConsumers 通过严格信令号未查询到消费者，开始从信令号段查询 msgNo=[" + sigNo + "]");
            // SparseIntArray keeps keys ascending, so the range with the lowest start containing
            // sigNo wins and later overlapping ranges are not checked. Example: with ranges
            // 1000–1999 and 1500–2500 and sigNo 1600, the list under 1000 is used.
            int size = rangeRegistry.size();
            for (int i = 0; i < size; i++) {
                int start = rangeRegistry.keyAt(i);
                int end = rangeRegistry.get(start);
                //查询信令号是否在注册的信令号段内
                if (sigNo >= start && sigNo <= end) {
                    LinkedList<SignalReceiver> receivers1 = this.consumers.get(start);
                    if (receivers1 != null && !receivers1.isEmpty()) {
                        result = new LinkedList<>(receivers1);
                    }
                    ConsumerLog.log(message, TAG, "queryConsumers 【bingo】通过信令号段查询到消费者 msgNo=[" + sigNo + "], key: " + start + " , 消费者数量: " + (result != null ? result.size() : 0));
                    consumers = result;
                    break;
                }
            }
            // The list under a range start can also hold consumers registered for that start as an
            // exact number. On this range path, SignalConsumers not in range mode are removed so
            // they do not receive numbers they never listed. Receivers that are not SignalConsumer
            // stay in the list.
            if (consumers != null && !consumers.isEmpty()) {
                ConsumerLog.log(message, TAG, "queryConsumers , 过滤号段注册问题 msgNo=" + sigNo);
                List<SignalReceiver> temps = new ArrayList<>();
                for (SignalReceiver signalReceiver : consumers) {
                    if (signalReceiver instanceof SignalConsumer) {
                        if (!((SignalConsumer) signalReceiver).isUseSignalRangeMatchMode()) {
                            temps.add(signalReceiver);
                        }
                    }
                }
                if (!temps.isEmpty()) {
                    consumers.removeAll(temps);
                    temps.clear();
                }
            }
        }
        if (consumers == null) {
            return new ArrayList<>();
        }
        return consumers;
    }

    /**
     * Parses each string with the current classId, tags it with its source and dispatches it in
     * list order; strings that do not parse to a model are skipped.
     */
    private void dispatchRawMessages(List<String> messages, int from) {
        if (PatchProxy.proxy(new Object[]{messages, Integer.valueOf(from)}, this, changeQuickRedirect, false, 19884, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported || messages == null || messages.isEmpty()) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            String data = messages.get(i);
            LcsModel message = LcsModel.parseForLesson(data, classId);
            ConsumerLog.log(message, TAG, "dispatchSignalMessageInner 收到信令数据 data = [" + data + "], from = " + from);
            if (message != null) {
                // version records the source; protocol is set only for sources 1 and 4 and is left
                // as parsed otherwise.
                message.version = from;
                if (1 == from) {
                    message.protocol = 1;
                } else if (4 == from) {
                    message.protocol = 4;
                }
                dispatchMessageInner(message);
            }
        }
    }

    /**
     * Adds a receiver to the number table. A range-mode SignalConsumer with exactly two codes is
     * stored under its start, and its end is recorded in rangeRegistry. Throws AppException off
     * the main thread.
     */
    private void registerConsumerInner(int sigNo, boolean delay, SignalReceiver consumer) {
        if (PatchProxy.proxy(new Object[]{sigNo, delay ? (byte) 1 : (byte) 0, consumer}, this, changeQuickRedirect, false, 19875, new Class[]{Integer.TYPE, Boolean.TYPE, SignalReceiver.class}, Void.TYPE).isSupported || consumer == null) {
            return;
        }
        if (!isMainThread()) {
            throw new AppException("只能在主线程调用MessageDispatcher的方法");
        }
        // Marks the number for delay before any table change, even when the receiver turns out to
        // be registered already.
        if (delay) {
            SignalMonitor.markDelay(sigNo);
        }
        log.e(TAG, "registerSignalConsumerInner【enter monitor】 sigNo = [" + sigNo + "]");
        class ConsumerAdder {
            public static ChangeQuickRedirect changeQuickRedirect;

            ConsumerAdder() {
            }

            void addConsumer(int sigNo, SignalReceiver consumer) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(sigNo), consumer}, this, changeQuickRedirect, false, 19893, new Class[]{Integer.TYPE, SignalReceiver.class}, Void.TYPE).isSupported) {
                    return;
                }
                LinkedList<SignalReceiver> list = consumers.get(sigNo);
                if (list == null) {
                    list = new LinkedList<>();
                    consumers.put(sigNo, list);
                }
                // contains uses equals, so registering the same receiver twice leaves one entry.
                if (consumer != null && !list.contains(consumer)) {
                    log.e(TAG, "registerSignalConsumerInner 【信令注册】sigNo = [" + sigNo + "]");
                    list.add(consumer);
                }
            }
        }

        ConsumerAdder adder = new ConsumerAdder();
        // For a SignalConsumer the sigNo argument only feeds markDelay and logging; its codes
        // decide where it is stored.
        if (consumer instanceof SignalConsumer) {
            boolean isSignalRange = ((SignalConsumer) consumer).isUseSignalRangeMatchMode() && ((SignalConsumer) consumer).getRegisterCode().length == 2;
            int[] signalNos = ((SignalConsumer) consumer).getRegisterCode();

            if (isSignalRange) {
                log.e(TAG, "registerSignalConsumerInner 【使用信令号段匹配模式注册】 sigNo = [" + sigNo + "]");
                int start = signalNos[0];
                // With exactly two codes the last element is the second, so codes {1000, 1999}
                // store the receiver under 1000 and map 1000 to 1999.
                int end = signalNos[signalNos.length - 1];
                adder.addConsumer(start, consumer);
                // put replaces any end already recorded for the same start.
                rangeRegistry.put(start, end);
                return;
            }

            for (int no : signalNos) {
                adder.addConsumer(no, consumer);
            }
            return;
        }
        adder.addConsumer(sigNo, consumer);
    }

    private boolean isMainThread() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19891, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Compares the current thread id with the id of the main looper's thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public boolean hasConsumers(int sigNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(sigNo)}, this, changeQuickRedirect, false, 19880, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Goes through getConsumers, so range matches count as well as exact registrations.
        return !getConsumers(sigNo).isEmpty();
    }

    @MainThread
    @UiThread
    public void unregisterConsumer(int sigNo, SignalReceiver consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(sigNo), consumer}, this, changeQuickRedirect, false, 19878, new Class[]{Integer.TYPE, SignalReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        unregisterConsumerInner(sigNo, consumer);
    }


    public SparseArray<LinkedList<SignalReceiver>> getConsumerMap() {
        // Returns the live table rather than a copy; changes made through it affect dispatch
        // directly.
        return consumers;
    }

    public void receiveRawMessages(List<String> messages, int from) {
        if (PatchProxy.proxy(new Object[]{messages, Integer.valueOf(from)}, this, changeQuickRedirect, false, 19881, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // from becomes each parsed message's version.
        dispatchRawMessages(messages, from);
    }

    /**
     * 批量消息分发
     *
     * @param messages 信令消息体
     * @return 存在消费者且支持批量消息的消费者列表
     */
    public List<SignalReceiver> requestBatchDispatch(List<LcsModel> messages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 19886, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Filled with every BatchMessageConsumer that received messages.
        List<SignalReceiver> supportBatchContainer = new ArrayList<>();
        if (messages == null || messages.isEmpty()) {
            return supportBatchContainer;
        }
        //拷贝一份外部消息列表再遍历
        List<LcsModel> temps = new ArrayList<>(messages);
        // This path skips the interceptor chain, the ready buffer and the delay queue. Only
        // BatchMessageConsumer receivers are served; the returned list names them so the caller can
        // tell which receivers were handled in a batch.
        Map<SignalReceiver, List<LcsModel>> instance = new HashMap<>();
        // Each message is checked with isFiltered and looked up on its own; for that message,
        // receivers that are not BatchMessageConsumer are skipped.
        for (LcsModel message : temps) {
            if (isFiltered(message)) {
                //信令被过滤掉
                ConsumerLog.log(message, TAG, "requestBatDispatchMessages [信令被过滤掉] sigNo = [" + message.sigNo + "], from = " + message.version);
                continue;
            }
            List<SignalReceiver> list = queryConsumers(message, message.sigNo);
            if (list.isEmpty()) {
                ConsumerLog.log(message, TAG, "requestBatDispatchMessages [没有找到消费者] sigNo = [" + message.sigNo + "], from = " + message.version);
                continue;
            }
            for (SignalReceiver consumer : list) {
                if (!(consumer instanceof BatchMessageConsumer)) {
                    ConsumerLog.log(message, TAG, "requestBatDispatchMessages [该消费者不支持批量消费]");
                    continue;
                }
                // Each batch receiver collects its messages in input order, and a message equal to
                // one already collected is not added again.
                List<LcsModel> temps1 = instance.get(consumer);
                if (temps1 == null) {
                    temps1 = new ArrayList<>();
                    instance.put((BatchMessageConsumer) consumer, temps1);
                }
                if (!temps1.contains(message)) {
                    temps1.add(message);
                }
            }

        }
        // HashMap iteration gives no fixed order between receivers; each receiver is called once
        // with its whole list and is added to the returned list.
        for (Map.Entry<SignalReceiver, List<LcsModel>> entry : instance.entrySet()) {
            supportBatchContainer.add(entry.getKey());
            List<LcsModel> list = entry.getValue();
            if (list.isEmpty()) {
                continue;
            }
            ((BatchMessageConsumer) entry.getKey()).onReceive(list);
        }
        return supportBatchContainer;
    }

    /**
     * 直接分发消息
     */
    public void dispatchMessage(LcsModel message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 19883, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes the same path as parsed raw messages but without parsing, so the message's own
        // version is used as given.
        dispatchMessageInner(message);
    }


    @MainThread
    @UiThread
    public void registerConsumer(int msgNo, boolean inCache, SignalReceiver consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(msgNo), inCache ? (byte) 1 : (byte) 0, consumer}, this, changeQuickRedirect, false, 19874, new Class[]{Integer.TYPE, Boolean.TYPE, SignalReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // inCache is passed on as the delay flag.
        registerConsumerInner(msgNo, inCache, consumer);
    }

    @MainThread
    @UiThread
    public void registerSignalConsumer(SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 19873, new Class[]{SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (consumer == null) {
            return;
        }
        // Range mode registers once under the first code, with no delay marking;
        // registerConsumerInner then chooses range storage or per-code storage from the code
        // count.
        if (consumer.isUseSignalRangeMatchMode()) {
            int sigNo = consumer.getRegisterCode()[0];
            registerConsumerInner(sigNo, false, consumer);
            return;
        }
        int[] signalNos = consumer.getRegisterCode();
        for (int no : signalNos) {
            // Each code is registered separately so that its own delay flag reaches the monitor;
            // the repeated per-code storage inside registerConsumerInner is absorbed by the
            // duplicate check.
            boolean delay = consumer.shouldDelayV2(no);
            registerConsumerInner(no, delay, consumer);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the two tables are cleared; pending messages and the ready flag keep their values.
        consumers.clear();
        rangeRegistry.clear();
    }

    /**
     * classId is read at parse time, so ids set later do not change messages already parsed;
     * returns this for chaining.
     */
    public RealSignalMessageDispatcher withIds(long liveId, long classId) {
        this.liveId = liveId;
        this.classId = classId;
        return this;
    }

    @NonNull
    public List<SignalReceiver> getConsumers(int sigNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(sigNo)}, this, changeQuickRedirect, false, 19888, new Class[]{Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return queryConsumers(null, sigNo);
    }

    /**
     * Returning false passes every message; direct and batch dispatch both call this method, so an
     * override filters both paths.
     */
    public boolean isFiltered(LcsModel message) {
        return false;
    }

    public void setReady(boolean ready) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19890, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting true replays the buffer; setting false only makes later messages buffer again.
        this.ready = ready;
        if (this.ready) {
            Logger2.print(TAG, "ready [分发器就绪] 开始分发缓存信令");
            if (!this.pendingMessages.isEmpty()) {
                // The buffer is copied and cleared before replay, so a message buffered again
                // during replay is kept for the next setReady(true) rather than wiped by the
                // clear. Replayed messages pass through the interceptor chain again but not
                // through isFiltered.
                List<LcsModel> buffered = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                Iterator<LcsModel> iter = buffered.iterator();
                while (iter.hasNext()) {
                    dispatchSignal(iter.next());
                }
            }
        }
    }

    @MainThread
    @UiThread
    public void unregisterSignalConsumer(SignalConsumer consumer) {
        if (!PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 19877, new Class[]{SignalConsumer.class}, Void.TYPE).isSupported && consumer != null) {
            // In range mode only the first code is passed on; the inner call still removes the
            // consumer from every code's list when the code count is not two.
            boolean isSignalRange = consumer.isUseSignalRangeMatchMode();
            int sigNo;
            if (isSignalRange) {
                sigNo = consumer.getRegisterCode()[0];
                this.unregisterConsumerInner(sigNo, consumer);
            } else {
                int[] signalNos = consumer.getRegisterCode();
                int length = signalNos.length;

                // Each pass already removes the consumer from all its codes' lists inside
                // unregisterConsumerInner, so later passes find nothing left to remove.
                for (int i = 0; i < length; ++i) {
                    sigNo = signalNos[i];
                    this.unregisterConsumerInner(sigNo, consumer);
                }
            }

        }
    }
}
