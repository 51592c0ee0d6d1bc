/*
 * Puts incoming media messages in order by their rising packageId and hands them, in that order,
 * to the message dispatcher on the main thread, filling gaps in the id sequence with diff tasks.
 * addMessage drops stale and repeated ids. It then sends at once through judgeSend and
 * continueSendMessage, holds messages in the sorted messageMap while a page recovery runs, or, on
 * a change-page signal, flushes everything up to that signal and starts a new recovery.
 * continueSendMessage releases held messages only while the smallest key is the last saved id plus
 * one. A gap starts a DiffTask, whose result returns through endDiffTask or endDiffTaskWithAdd.
 * sendMessage saves the id and queues the message, and MessageRecoverThread drains that queue onto
 * the main looper; init must run before messages arrive, and release tears the session down.
 */
package com.dradenor.yike.mvp.message.recover;

import logging.LogEventBuilder;

import android.os.Handler;
import android.os.Looper;

import applog.LogHolder;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Student_rangepackids;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.recover.data.NetGetter;
import com.dradenor.yike.mvp.message.recover.data.PackageIdSaver;
import com.dradenor.yike.mvp.plugin.ppt.recover.RecoverManager;
import com.dradenor.yike.mvp.util.LogcatFilter;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import logging.Logger2;

/**
 * One shared instance serves every lesson; its state is replaced by init and cleared by release
 * rather than by building new managers.
 */
public class RecoverMessageManager {

    public static final String TAG = "PageRecover_Message";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 L = new Logger2("SignalRecover", true);

    private static RecoverMessageManager instance = new RecoverMessageManager();
    public String lessonId;
    public String courseId;
    private LiveBaseActivity activity;

    private DiffTask diffTaskInstance;

    private Handler mainHandler;

    /**
     * Recently accepted packageIds in arrival order, used to drop repeats; only repeats still
     * inside this window are caught.
     */
    private LinkedList<Long> duplicateList;

    /**
     * packageId 为自增id
     */
    private TreeMap<Long, MediaMessage> messageMap;

    /**
     * Hand-off queue between sendMessage and MessageRecoverThread; it has no bound, so put does
     * not wait for space.
     */
    private LinkedBlockingQueue<MediaMessage> messageSendList = new LinkedBlockingQueue<>();

    private MessageRecoverThread messageRecoverThread;

    /**
     * During page recovery, holding more than 50 messages makes addMessage ask RecoverManager to
     * autoComplete instead of buffering further.
     */
    private static final int MAX_AUTO_SEND_READY_SIZE = 50;

    private boolean isRelease = false;

    private RecoverMessageManager() {
    }

    public static RecoverMessageManager getInstance() {
        return instance;
    }

    public static boolean isChangePageSignal(MediaMessage msg) {
        return msg.sig_no == 34000;
    }

    public void addMessage(MediaMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47292,
                new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "addMessage release 后调用");
            return;
        }
        // lastId is the last id saved by sendMessage for this lesson; lower ids were already
        // delivered. An id equal to lastId passes this check but is later skipped by
        // continueSendMessage.
        long lastId = PackageIdSaver.getPackageId(lessonId);
        if (!LogcatFilter.isFilterSign(msg)) {
            L.e(TAG, "onMediaInfo add, msg = " + msg);
        }
        if (msg.packageId < lastId) {
            L.e(TAG, "packageId 不正确,  packageId: " + msg.packageId + " , lastId: " + lastId);
            return;
        }
        // Null before init and after release, so messages arriving outside a session stop here.
        if (duplicateList == null) {
            return;
        }
        if (!duplicateList.contains(msg.packageId)) {
            duplicateList.add(msg.packageId);
        } else {
            L.e(TAG, "add msg 过滤重复");
            return;
        }
        // Example: adding the 201st id removes the oldest 100, leaving the newest 101.
        if (duplicateList.size() > 200) {
            for (int i = 0; i < 100; i++) {
                duplicateList.remove(0);
            }
        }
        logMap("add Message当前");

        // During recovery, a change-page signal ends the running task first, and any other message
        // is only held in messageMap until startNewStatus or continueSendMessage sends it.
        if (!RecoverManager.getInstance().hasTask()) {
            //当前不是恢复状态,直接发出去
            //添加信令和做翻页区别对待，一旦到达翻页信令立即自由，重新初始化map
            //直到自由翻页
            if (isChangePageSignal(msg)) {
                startNewStatus(msg);
            } else {
                judgeSend(msg);
            }
        } else {
            //当前处于恢复状态
            if (isChangePageSignal(msg)) {
                RecoverManager.getInstance().stopTask();
                startNewStatus(msg);
            } else {
                //信令赛到map中
                messageMap.put(msg.packageId, msg);
                if (messageMap.size() > MAX_AUTO_SEND_READY_SIZE) {
                    RecoverManager.getInstance().autoComplete();
                }
            }
        }
    }

    /**
     * 尝试去发送到来的消息：如果当前有 diff 任务，交给任务处理；否则放入 map 并发送
     *
     * @param msg
     */
    private void judgeSend(MediaMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47294,
                new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "judgeSend release 后调用");
            return;
        }
        // A running DiffTask takes the message, so it stays behind the ids being fetched;
        // otherwise it joins the map and the in-order drain runs at once.
        DiffTask task = diffTaskInstance;
        if (task != null) {
            task.addMessage(msg);
        } else {
            //当前不是恢复状态,直接发出去
            messageMap.put(msg.packageId, msg);
            continueSendMessage();
        }
    }


    /**
     * 开启一个新的状态:
     * 1、放到待发送状态
     * 2、释放diif任务
     * 3、开启翻页
     *
     * @param msg
     */
    private void startNewStatus(MediaMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47293,
                new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "startNewStatus release 后调用");
            return;
        }
        // The old diff range no longer matters, because everything up to this signal is sent
        // below.
        if (diffTaskInstance != null) {
            diffTaskInstance.release();
            diffTaskInstance = null;
        }

        messageMap.put(msg.packageId, msg);//将到来的消息放到等待队列中去

        RecoverManager.getInstance().initRecover();//开始翻页操作

        logMap("开始新状态：待发送");
        //还是按照有序的顺序将msg发出去
        for (Map.Entry<Long, MediaMessage> entry : messageMap.entrySet()) {
            if (entry.getKey() <= msg.packageId) {
                sendMessage(entry.getValue());
            }
        }
        //old 清空
        messageMap.headMap(msg.packageId, true).clear();
        return;
    }

    /**
     * Passes the id, narrowed to int, to the video presenter; nothing happens when the activity is
     * not an IActivity or has been cleared by release.
     */
    public void setNewId(long newId) {
        if (PatchProxy.proxy(new Object[]{new Long(newId)}, this, changeQuickRedirect, false, 47303,
                new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity instanceof IActivity) {
            ((IActivity) activity).getPresenter().getVideoPresenter().updateHasPostId((int) newId);
        }
    }

    public void sendMessage(final MediaMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47295,
                new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "sendMessage release 后调用");
            return;
        }
        if (!LogcatFilter.isFilterSign(msg)) {//过滤心跳
            LogHolder.debug(TAG, "onMediaInfo 发送中, save packId:" + msg.packageId + ", sign_no:" + msg.sig_no);
        }
        // The id is saved before the message is dispatched, so addMessage and continueSendMessage
        // count it as delivered from this point.
        PackageIdSaver.savePackageId(lessonId, msg.packageId);
        try {
            // If interrupted while queuing, the message is only logged and not dispatched,
            // although its id was already saved.
            messageSendList.put(msg);
        } catch (InterruptedException e) {
            LogHolder.debug(TAG, "消息队列添加内容失败 " + e.getMessage());
        }
    }

    public void startMessageSender() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47291,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        L.e(TAG, "启动消息发送线程");
        // At most one sender thread runs; release clears the reference, so the next call after
        // init starts a fresh thread.
        if (messageRecoverThread == null) {
            messageRecoverThread = new MessageRecoverThread();
            messageRecoverThread.start();
        }
    }


    /*### ---------- map操作 -----------###*/

    /**
     * 发送map中的消息
     */
    public void continueSendMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47299,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "continueSendMessage release 后调用");
            return;
        }
        logMap("send message list:");
        // Example: lastId 10 and held keys 11, 12 and 14: 11 and 12 are sent, each send raising
        // the saved id, then 14 starts a diff for 13 to 14 and the loop returns with 14 still
        // held.
        while (messageMap.size() > 0) {
            // Read again on each round because sendMessage saves a new id every time a message
            // goes out.
            long lastId = PackageIdSaver.getPackageId(lessonId);
            Map.Entry<Long, MediaMessage> msg = messageMap.entrySet().iterator().next();
            if (msg.getKey() == lastId + 1) {
                LogHolder.debug("PageRecover", "send message，读取最大id = " + lastId + "，直接发送");
                messageMap.remove(msg.getKey());
                sendMessage(msg.getValue());
            } else if (msg.getKey() >= lastId + 1) {
                LogHolder.debug("PageRecover", "send message，读取最大id = " + lastId + "，恢复");
                //需要 diff 请求
                startDiffTask(lastId + 1, msg.getKey());
                //恢复后需要中断循环
                return;
            } else {
                LogHolder.debug("PageRecover", "send message，读取最大id = " + lastId + "，跳过");
                // A key at or below the saved id was already delivered, so it is dropped without
                // sending.
                messageMap.remove(msg.getKey());
                //这里在前进过程中出现了小的信令需要忽略
                //用作后续更新lastId
            }
        }
    }

    /**
     * 删除 key 小于等于 start 的对象，并逐个交给 callback
     */
    private void trimMessageTreeToId(long start, ResultCallback<MediaMessage> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(start), callback}, this, changeQuickRedirect, false, 47300,
                new Class[]{Long.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keys are gathered first and removed afterwards, since removing from the TreeMap while
        // walking its entry set would break the iterator.
        Iterator<Entry<Long, MediaMessage>> it = messageMap.entrySet().iterator();
        List<Long> ids = new ArrayList<>();
        while (it.hasNext()) {
            Long key = it.next().getKey();
            // Keys are sorted, so the first key above start ends the scan, and the callback
            // receives messages in ascending id order.
            if (key > start) {
                break;
            }
            ids.add(key);
        }
        for (Long l : ids) {
            MediaMessage mediaMessage = messageMap.remove(l);
            if (callback != null)
                callback.callback(mediaMessage);
        }

    }

    /**
     * 如果恢复任务当前运行的是 task ，已经完成 对map 的插入
     * @param map
     * @param end 期望的跳转的信令id位置
     */
    public void endDiffTask(TreeMap<Long, MediaMessage> map, final long end) {
        if (PatchProxy.proxy(new Object[]{map, new Long(end)}, this, changeQuickRedirect, false, 47298,
                new Class[]{TreeMap.class, Long.TYPE}, Void.TYPE).isSupported)
            return;

        if (messageMap == null) {
            return;
        }

        // With a null result only the task is released; held messages stay until the next drain.
        if (map == null) {
            diffTaskInstance.release();
            diffTaskInstance = null;
            return;
        }

        Set<Entry<Long, MediaMessage>> set = map.entrySet();

        // Fetched entries overwrite held entries that have the same key.
        for (Entry<Long, MediaMessage> entry : set) {
            //仅仅是将网络请求的结果放到 map 中去， 无需将消息发送出去
            messageMap.put(entry.getKey(), entry.getValue());
        }

        diffTaskInstance.release();
        diffTaskInstance = null;

        logMap("endDiffTask，新的内容");


        //  最新的id
        long lastId = PackageIdSaver.getPackageId(lessonId + "");
        LogHolder.debug("PageRecover", "endDiffTask，读取最大id = " + lastId);

        //将过时的信令删除，否则会有来自过去的信令
        trimMessageTreeToId(lastId, null);

        LogHolder.debug(TAG, "endDiffTask，删除小的 maxId = " + lastId);
        LogHolder.debug(TAG, "endDiffTask，删除要发送的 maxId = " + end);

        //如果最后的结果不等于-1就将消息发送出去
        if (end != -1) {
            //将过时，然后发送
            trimMessageTreeToId(end, new ResultCallback<MediaMessage>() {
                @Override
                public void callback(MediaMessage result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 47305,
                            new Class[]{MediaMessage.class}, Void.TYPE).isSupported)
                        return;
                    //将消息发送出去
                    sendMessage(result);
                }
            });
        }
        //尝试发送消息
        continueSendMessage();
    }

    /**
     * Prints the held map only in QA or debug builds; it reads messageMap, so it needs init first.
     */
    private void logMap(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 47301,
                new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (AppInitializer.isQaOrDebug()) {
            LogHolder.debug(TAG, "【输出map，开始，来源 = [" + from + "]");
            Set<Entry<Long, MediaMessage>> list = messageMap.entrySet();
            for (Entry<Long, MediaMessage> entry : list) {
                LogHolder.debug(TAG, "key = " + entry.getKey() + ", value = " + entry.getValue());
            }
            LogHolder.debug(TAG, "输出map，结束】");
        }
    }

    /**
     * 启动diff任务
     *
     * @param from
     * @param to
     */
    public void startDiffTask(long from, long to) {
        if (PatchProxy.proxy(new Object[]{new Long(from), new Long(to)}, this, changeQuickRedirect, false, 47296,
                new Class[]{long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRelease) {
            L.e(TAG, "startDiffTask release 后调用");
            return;
        }
        L.e(TAG, "diff恢复步骤1：启动一个diffTask任务，task null:" + (diffTaskInstance == null));
        // A new range replaces any task still running, which is released first.
        if (diffTaskInstance != null) {
            diffTaskInstance.release();
            diffTaskInstance = null;
        }
        diffTaskInstance = new DiffTask();
        diffTaskInstance.startRequest(from, to);
    }

    /**
     * Copies the fetched messages and clears the given map, then feeds each message through
     * addMessage in id order, so stale, repeat and change-page checks apply. The task is released
     * only afterwards, so messages reaching judgeSend meanwhile are handed to it.
     */
    public void endDiffTaskWithAdd(TreeMap<Long, MediaMessage> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 47297,
                new Class[]{TreeMap.class}, Void.TYPE).isSupported) {
            return;
        }
        List<MediaMessage> temp = new ArrayList<>();
        for (Entry<Long, MediaMessage> entry : map.entrySet()) {
            temp.add(entry.getValue());
        }
        map.clear();

        for (MediaMessage msg : temp) {
            addMessage(msg);
        }
        if (diffTaskInstance != null) {
            diffTaskInstance.release();
            diffTaskInstance = null;
        }
    }

    @SuppressWarnings("unchecked")
    public NetGetter<Student_rangepackids> getRangeIdNetGetterNew(String start, String end, NetGetter.GetResult<Student_rangepackids> get) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{start, end, get}, this, changeQuickRedirect, false, 47304,
                new Class[]{String.class, String.class, NetGetter.GetResult.class}, NetGetter.class);
        if (proxyResult.isSupported) {
            return (NetGetter<Student_rangepackids>) proxyResult.result;
        }
        return new NetGetter<>(activity,
                Student_rangepackids.Input.buildInput(String.valueOf(lessonId),
                        String.valueOf(courseId), start, end),
                get);
    }

    /**
     * Calls release first so a previous lesson's thread, task and buffers are gone. It does not
     * start the sender thread, so startMessageSender has to follow.
     */
    public void init(LiveBaseActivity activity, String courseId, String lessonId) {

        if (PatchProxy.proxy(new Object[]{activity, courseId, lessonId}, this, changeQuickRedirect, false, 47290,
                new Class[]{LiveBaseActivity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        release();

        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        duplicateList = new LinkedList<>();
        messageSendList = new LinkedBlockingQueue<>();
        messageMap = new TreeMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        L.e(TAG, new LogEventBuilder("diff恢复管理初始化")
                .append("lessonId", lessonId).append("courseId", courseId)
                .build());
        // Cleared last, after every buffer exists, so guarded methods only run against a complete
        // state.
        isRelease = false;
    }

    /**
     * Interrupting the thread ends its take loop, and removeCallbacksAndMessages(null) drops
     * dispatches already posted but not yet run. isRelease then blocks the methods that check it
     * until the next init.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47302,
                new Class[0], Void.TYPE).isSupported)
            return;
        L.e(TAG, new LogEventBuilder("diff恢复管理释放")
                .append("lessonId", lessonId).append("courseId", courseId)
                .build());
        activity = null;
        if (duplicateList != null) {
            duplicateList.clear();
            duplicateList = null;
        }
        // The queue is emptied but kept, so a late sendMessage call still has a queue.
        if (messageSendList != null) {
            messageSendList.clear();
        }
        if (messageMap != null) {
            messageMap.clear();
            messageMap = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (messageRecoverThread != null) {
            messageRecoverThread.interrupt();
            messageRecoverThread = null;
        }

        activity = null;

        if (diffTaskInstance != null) {
            diffTaskInstance.release();
            diffTaskInstance = null;
        }
        isRelease = true;
    }

    /**
     * Runs until interrupted and posts each queued message to the main looper, so dispatching
     * happens on the main thread in queue order.
     */
    public class MessageRecoverThread extends Thread {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47307,
                    new Class[0], Void.TYPE).isSupported)
                return;
            super.run();
            while (true) {
                try {
                    // take waits while the queue is empty.
                    final MediaMessage msg = messageSendList.take();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47308,
                                    new Class[0], Void.TYPE).isSupported)
                                return;
                            if (!LogcatFilter.isFilterSign(msg.sig_no)) {//过滤心跳
                                LogHolder.debug(TAG, "onMediaInfo 发送成功, packId:" + msg.packageId + ", sign_no:" + msg.sig_no);
                            }
                            // Without a dispatcher the message is dropped after its id was already
                            // saved.
                            if (MvpMessageDispather.getInstance() != null) {
                                MvpMessageDispather
                                        .getInstance()
                                        .dispatchMessage(msg);
                            }
                        }
                    });


                } catch (InterruptedException e) {
                    LogHolder.debug(TAG, "消息队列取内容失败 " + e.getMessage());
                    // Returning ends the thread, which is how release stops it.
                    return;
                }
            }
        }
    }
}
