/*
 * Collects progress nodes from a weakly held store and uploads them in batches of at most 50.
 * startTracking must come first: it sets the ids, the session key and a sequence reset to zero,
 * builds the Handler and arms the first timer. Each timer tick merges the store's nodes into
 * pendingPoints and posts one batch, and the idle flag keeps a single request in flight. A reply
 * with a non-empty qid drops the batch from both lists, then either the next batch goes out at
 * once or the timer is rearmed. release hands everything left to an intent service and clears all
 * state.
 */
package com.syronix.airclass.live.progresstrack.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.google.gson.GsonBuilder;
import com.syronix.airclass.live.progresstrack.service.ReleaseSubmitIntentService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import app.audio.ProgressSubmitter;
import app.config2.LiveCommonHelper;
import app.progress.ProgressNodeStore;
import track.ProgressNode;
import netrequest.NetRequest2;

public class ProgressSubmitManager implements ProgressSubmitter {

    private Handler handler;
    private long courseId;
    private long lessonId;
    private long liveRoomId;
    /**
     * Incremented before every upload, including the one in release, and sent as a decimal string;
     * reset to 0 by startTracking and release.
     */
    private int submitSeq = 0;
    /**
     * Built as liveRoomId + "_" + start millis, so room 42 gives "42_<millis>".
     */
    private String sessionKey;
    /**
     * Ordered queue; collectFromSource keeps it free of equals-duplicates.
     */
    private List<ProgressNode> pendingPoints = new ArrayList<>();
    /**
     * Weak so the store can be collected, which is why each use checks get() for null.
     */
    private WeakReference<ProgressNodeStore> progressSource;
    /**
     * idle is false while a request is in flight; released stops callbacks from rearming the
     * timer.
     */
    private boolean idle = true, released;

    private void cancelTimer() {
        if (handler != null && handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    /**
     * Removing from the store too stops the next collectFromSource from queueing the same nodes
     * again. Exceptions are printed and swallowed.
     */
    private void removeSubmitted(List<ProgressNode> points) {
        try {
            if (points == null || points.isEmpty()) return;
            pendingPoints.removeAll(points);
            if(progressSource != null && progressSource.get() != null) {
                progressSource.get().removeNodes(points);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling first leaves at most one pending tick, so a new delay replaces the old one.
     */
    private void scheduleTimer(long delay) {
        if (handler == null) return;
        cancelTimer();
        handler.sendEmptyMessageDelayed(2, delay);
    }

    private void submitRelease() {

        // Both lists are copies, so the merge below changes neither the store nor the queue.
        List<ProgressNode> sourceNodes = (progressSource != null && progressSource.get() != null ? new ArrayList<>(progressSource.get().getNodes()) : null);

        List<ProgressNode> nowaitNodes = new ArrayList<>(pendingPoints);

        try {
            if (sourceNodes != null && !sourceNodes.isEmpty()) {
                // Store nodes already pending are dropped before appending: pending [a,b] plus
                // store [b,c] gives [a,b,c], with no 50-node limit.
                sourceNodes.removeAll(nowaitNodes);
                nowaitNodes.addAll(sourceNodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With nothing to send, the sequence is not bumped.
        if (!nowaitNodes.isEmpty()) {
            submitSeq++;
            String data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                    .create().toJson(nowaitNodes);

            ReleaseSubmitIntentService.startReleaseSubmit(LiveCommonHelper.getInstance().getUid3(), courseId, lessonId, liveRoomId, data, sessionKey, submitSeq + "");
        } else {
            Logger2.log("ProgressSubmit", "release上报，无数据不上报");
        }
    }

    private void triggerSubmit() {
        if (!idle) {
            Logger2.log("ProgressSubmit", "triggerSubmit 上次请求未结束");
            return;
        }
        if (released) {
            Logger2.log("ProgressSubmit", "triggerSubmit 已经release");
            return;
        }
        // Also true before startTracking and after release, which zero all three ids.
        if (0 == courseId || 0 == lessonId || 0 == liveRoomId) {
            Logger2.log("ProgressSubmit", "triggerSubmit 参数有问题, courseId= " + courseId + " , lessonId= " + lessonId + " , liveRoomId= " + liveRoomId);
            return;
        }

        // 每次 batchSize 个点,
        final int batchSize = Math.min(pendingPoints.size(), 50);

        // Copied because subList is a view, and pendingPoints is changed later by removeSubmitted.
        final List<ProgressNode> nowaitNodes = new ArrayList<>(pendingPoints.subList(0, batchSize));

        if (nowaitNodes.isEmpty()) {
            Logger2.log("ProgressSubmit", "triggerSubmit 没有检测到点位");
            // Keeps polling even when there is nothing to send.
            scheduleNextSubmit();
            return;
        }

        submitSeq++;
        final String data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create().toJson(nowaitNodes);
        // Set only after every early return, so a return never leaves the flag stuck at false.
        idle = false;

        RoomAddNotice.SubmitRequest request = RoomAddNotice.SubmitRequest.create(LiveCommonHelper.getInstance().getUid3(),
                courseId,
                lessonId,
                liveRoomId,
                data,
                sessionKey,
                submitSeq + "");
        Logger2.log("ProgressSubmit", "triggerSubmit 开始上传 " + hashCode());
        NetRequest2.post(LiveCommonHelper.getApplication(), request, new Net.SuccessListener<RoomAddNotice>() {

            private void handleNotice(RoomAddNotice notice) {
                // Reset first so the immediate triggerSubmit below passes the idle guard. An empty
                // qid leaves the batch pending for a later retry.
                idle = true;
                String qid = notice.qid;

                if (!TextUtils.isEmpty(qid)) {
                    removeSubmitted(nowaitNodes);
                }

                if (released) {
                    Logger2.log("ProgressSubmit", "上报接口正常，已经release， qid= " + qid);
                    return;
                }

                // With a qid and 50 or more points left, a full batch is ready, so the next one goes
                // out at once instead of waiting 2 minutes.
                if (!TextUtils.isEmpty(qid) && pendingPoints.size() >= 50) {
                    Logger2.log("ProgressSubmit", "上报接口正常，本次还有数据待上报，立即下次上报， qid= " + qid + " , data= " + data);
                    triggerSubmit();
                } else {
                    Logger2.log("ProgressSubmit", "上报接口正常，启动下次上报定时， qid= " + qid + " , data= " + data);
                    scheduleNextSubmit();
                }
            }

            @Override
            public void onResponse(RoomAddNotice response) {
                handleNotice(response);
            }

        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The batch stays pending and is retried when the timer fires.
                idle = true;

                if (released) {
                    Logger2.log("ProgressSubmit", "上报接口异常，已经release");
                    return;
                }

                Logger2.log("ProgressSubmit", "上报接口异常，启动下次上报定时, " + error.getMessage());
                scheduleNextSubmit();
            }
        });
    }

    private void collectFromSource() {
        if (progressSource == null || progressSource.get() == null) {
            return;
        }

        // 把未上报的数据合并进来
        List<ProgressNode> nodes = new ArrayList<>(progressSource.get().getNodes());
        for (ProgressNode it : nodes) {
            // The check relies on ProgressNode.equals.
            if (!pendingPoints.contains(it)) {
                pendingPoints.add(it);
            }
        }
    }


    @Override
    public void scheduleNextSubmit() {
        // 2 * 60 * 1000 = 120000 ms.
        scheduleTimer(2 * 60 * 1000L);
    }

    @Override
    public void flush() {
        // If a request is in flight, triggerSubmit returns at once, and that request's callback
        // rearms the timer.
        cancelTimer();
        collectFromSource();
        triggerSubmit();
    }

    /**
     * 调用后，立即收集并尝试上报一次
     */
    public void submitNow() {
        cancelTimer();
        collectFromSource();
        triggerSubmit();
    }

    /**
     * 开始追踪
     * @param courseId 课
     * @param lessonId 节
     * @param liveRoomId 直播id
     * @param source 进度点来源
     */
    public void startTracking(long courseId, long lessonId, long liveRoomId, ProgressNodeStore source) {

        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.submitSeq = 0;
        released = false;

        progressSource = new WeakReference<>(source);
        sessionKey = liveRoomId + "_" + System.currentTimeMillis();

        // A no-argument Handler binds to the calling thread's Looper, so ticks run on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    collectFromSource();
                    triggerSubmit();
                }
            }
        };
        // The first tick comes at 121000 ms, one second after the regular 120000 ms interval.
        scheduleTimer(121000L);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Set before anything else so that an in-flight callback sees it and does not reschedule.
        released = true;
        // Must run before the ids and session key are zeroed, because it sends them.
        submitRelease();
        Logger2.log("ProgressSubmit", "release - submit");

        this.courseId = 0;
        this.lessonId = 0;
        this.liveRoomId = 0;
        this.sessionKey = null;
        this.submitSeq = 0;

        //释放计时器
        if (handler != null) {
            handler.removeMessages(2);
            // Passing null clears every pending message and callback, not only the timer.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Safe to clear here because submitRelease has already copied the queue.
        pendingPoints.clear();
        progressSource = null;
    }

}
