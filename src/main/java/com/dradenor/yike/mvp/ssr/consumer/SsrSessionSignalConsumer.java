package com.dradenor.yike.mvp.ssr.consumer;

import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 自习室老师会话（答疑、连麦）的信令：请求、开始、结束、取消，各交给会话服务。别的直播间的信令不处理。
 */
public class SsrSessionSignalConsumer<M> extends SignalConsumer {
    private final String tag;
    private final long liveRoomId;
    private final int[] codes;
    private final Function<JSONObject, M> parse;
    private final Consumer<M>[] handlers;

    /** codes and handlers: the request, start, end and cancel signals and what each is handed to, in this order. */
    @SafeVarargs
    protected SsrSessionSignalConsumer(String tag, long liveRoomId, int[] codes, Function<JSONObject, M> parse,
                                       Consumer<M>... handlers) {
        this.tag = tag;
        this.liveRoomId = liveRoomId;
        this.codes = codes;
        this.parse = parse;
        this.handlers = handlers;
    }

    @Override
    public int[] getRegisterCode() {
        return codes;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        long room = data == null ? 0 : data.optLong("liveRoomId");
        if (room != 0 && room != liveRoomId) {
            SsrLog.e(tag, "liveRoomId mismatch " + room + " , " + liveRoomId);
            return;
        }
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == signNo) {
                handlers[i].accept(parse.apply(data));
            }
        }
    }
}
