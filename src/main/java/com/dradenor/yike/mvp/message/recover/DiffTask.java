package com.dradenor.yike.mvp.message.recover;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Student_rangepackids;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.dradenor.yike.mvp.message.recover.data.NetGetter;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.TreeMap;

/**
 * 补齐一段缺失的信令（from..to）：请求这段包 id 的区间，取回的信令和期间到来的信令先收着，
 * 请求结束（成功或失败）时一并交回恢复管理，由它按包序送出。
 */
public class DiffTask {
    private final TreeMap<Long, MediaMessage> collected = new TreeMap<>();
    private NetGetter<Student_rangepackids> getter;
    private boolean released;

    public void addMessage(MediaMessage msg) {
        if (!released && msg != null) {
            collected.put(msg.packageId, msg);
        }
    }

    public void startRequest(long from, final long to) {
        getter = RecoverMessageManager.getInstance().getRangeIdNetGetterNew(String.valueOf(from), String.valueOf(to),
                new NetGetter.GetResult<Student_rangepackids>() {
                    @Override
                    public void onResult(Student_rangepackids result) {
                        if (result != null && result.list != null) {
                            for (Student_rangepackids.Pack pack : result.list) {
                                addMessage(BizSignalRecoverInRoomNative.parse(pack.packageId, pack.content));
                            }
                        }
                        finish(to);
                    }

                    @Override
                    public void onError(NetError error) {
                        RecoverMessageManager.L.e(RecoverMessageManager.TAG, "diff request failed: " + error);
                        finish(to);
                    }
                });
        getter.get();
    }

    private void finish(long to) {
        if (released) {
            return;
        }
        RecoverMessageManager.getInstance().endDiffTask(new TreeMap<>(collected), to);
    }

    public void release() {
        released = true;
        collected.clear();
        if (getter != null) {
            getter.cancel();
            getter = null;
        }
    }
}
