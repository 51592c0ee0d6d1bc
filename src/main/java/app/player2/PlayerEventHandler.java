/*
 * Turns player SDK listener callbacks into PlayerEvent values and delivers them to one
 * PlayerEventCallback on the Android main thread. Each listener method first compares the incoming
 * player id with the current playerId. buildMessage then packs the event ordinal, that id and an
 * EventInfo into a Message posted to the main-looper handler. The handler checks the id again,
 * because it may have changed between posting and delivery, maps the ordinal back to a PlayerEvent
 * and calls the callback. setPlayerId and reset change the shared playerId and clear queued
 * messages, so events for a replaced player never arrive.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import appholder.LogHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zyb.zybplayer.ZybPlayerEventListener;

import java.nio.ByteBuffer;

public class PlayerEventHandler implements ZybPlayerEventListener {
    /**
     * Hot-patch redirect read by every PatchProxy.proxy check in this class; when a check reports
     * isSupported, the method returns at once, with the patch's result where one is expected, and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag; the constructor appends "-1", so every log line uses "ZybListener-1".
     */
    private String tag = "ZybListener";
    /**
     * Id of the only player whose events are passed on. It is 0 after reset and set by
     * setPlayerId, and it is read both by the listener methods and by the handler.
     */
    private int playerId;

    /**
     * Receives every dispatched event on the main thread; when it is null the handler logs a
     * warning and the event is lost.
     */
    private PlayerEventCallback callback;

    /**
     * Payload of an event. Each public constructor fills one group of fields (time, error or
     * signal) and leaves the others at zero or null.
     */
    public static class EventInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Prints only fields that are nonzero or non-empty, each followed by a space; EventInfo(7,
         * 1000, 0) prints "[signalId=7 signalTs=1000 ]" because the zero flag is left out.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27348, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (errorCode != 0) {
                builder.append("errorCode=").append(errorCode).append(" ");
            }
            if (!TextUtils.isEmpty(errorInfo)) {
                builder.append("errorInfo=").append(errorInfo).append(" ");
            }
            if (signalId != 0) {
                builder.append("signalId=").append(signalId).append(" ");
            }
            if (signalTs != 0) {
                builder.append("signalTs=").append(signalTs).append(" ");
            }
            if (signalFlag != 0) {
                builder.append("signalFlag=").append(signalFlag).append(" ");
            }
            if (updateTime != 0) {
                builder.append("updateTime=").append(updateTime).append(" ");
            }
            builder.append("]");

            return builder.toString();
        }


        /**
         * Used for TIME_UPDATE; onVideoRender widens its int render time into this long.
         */
        public EventInfo(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Used for PLAY_ERROR, and also by onCaptureComplete, which passes its save path as
         * errorInfo.
         */
        public EventInfo(int errorCode, String errorInfo) {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }
        //extra signal info
        public EventInfo(long signalId, long ts, int flag) {
            // Filled from onSignal's id, timestamp and int data value.
            this.signalId = signalId;
            this.signalTs = ts;
            this.signalFlag = flag;
        }

        /**
         * All-zero placeholder for events that carry no data, so the callback never receives a
         * null EventInfo.
         */
        private EventInfo() {
        }

        public int errorCode;       //错误码
        public String errorInfo;    //错误信息

        public long updateTime;     //播放时间

        public long signalId;       //直播信令Id
        public long signalTs;       //直播信令时间
        public int signalFlag;      //直播信令标志位

    }

    /**
     * Events sent to the callback. Each travels as its ordinal in Message.what and the handler
     * matches it back, so an out-of-range what is logged and dropped.
     */
    public enum PlayerEvent {
        PREPARE_COMPLETE,
        PLAY_START,
        SEEK_END,
        BUFFER_START,
        BUFFER_END,
        PLAY_END,
        PLAY_ERROR,
        PLAY_SIGNAL,
        TIME_UPDATE,
        CAPTURE_COMPLETE;
        public static ChangeQuickRedirect changeQuickRedirect;
    };

    /**
     * Bound to the main looper, so handleMessage and the callback run on the main thread whatever
     * thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27345, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg == null) {
                LogHelper.Logger2.e(tag, "error, msg is null");
                return;
            }
            // Events for a player other than the current one are dropped.
            if (msg.arg1 != playerId) {
                return;
            }
            // A null callback only logs a warning; the event is discarded, not kept for later.
            if (callback == null) {
                LogHelper.Logger2.w(tag, "warming, player callback is null");
                return;
            }
            // Linear scan over the ten constants to turn msg.what back into a PlayerEvent; for
            // example, what = 3 yields BUFFER_START.
            PlayerEvent event = null;
            for (PlayerEvent item : PlayerEvent.values()) {
                if (item.ordinal() == msg.what) {
                    event = item;
                    break;
                }
            }
            if (event == null) {
                LogHelper.Logger2.e(tag, "error, event is null");
                return;
            }
            // buildMessage always stores an EventInfo, but this guard still ensures the callback
            // gets a non-null info even when obj holds something else.
            EventInfo eventInfo = null;
            if (msg.obj instanceof EventInfo) {
                eventInfo = (EventInfo)msg.obj;
            }
            if (eventInfo == null) {
                LogHelper.Logger2.w(tag, "warming, player event info is null");
                eventInfo = new EventInfo();
            }
            callback.onEvent(event, eventInfo);
        }
    };

    /**
     * Takes a pooled Message from Message.obtain. what carries the event ordinal, arg1 carries the
     * player id that the handler compares, and obj carries a never-null EventInfo.
     */
    private Message buildMessage(int requestId, PlayerEvent event, EventInfo eventInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), event, eventInfo}, this, changeQuickRedirect, false, 27344, new Class[]{Integer.TYPE, PlayerEvent.class, EventInfo.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message msg = Message.obtain();
        msg.what = event.ordinal();
        msg.arg1 = requestId;
        msg.obj = eventInfo != null ? eventInfo : new EventInfo();
        return msg;
    }

    /**
     * Implemented by the owner; onEvent runs on the main thread and always receives a non-null
     * EventInfo.
     */
    public interface PlayerEventCallback {
        void onEvent(PlayerEvent event, EventInfo eventInfo);
    }

    /**
     * The callback is fixed here; playerId stays 0 until setPlayerId is called.
     */
    public PlayerEventHandler(PlayerEventCallback callback) {
        this.callback = callback;
        tag += "-" + 1;
    }

    /**
     * Calls reset before storing the new id, so messages already queued for the old id are removed
     * at once instead of waiting to be rejected by the handler's arg1 check.
     */
    public void setPlayerId(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27328, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        reset();
        this.playerId = playerId;
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending message and runnable on this
     * handler. With playerId at 0, only callbacks for id 0 pass the checks.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playerId = 0;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every listener method has the same shape: ignore other ids, log, then post the matching
     * event. Here that is PREPARE_COMPLETE with an empty info.
     */
    @Override
    public void onPrepared(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27330, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onPrepared, playerId: "+ playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PREPARE_COMPLETE, null));
        }
    }

    @Override
    public void onCompleted(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27331, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onCompleted, playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PLAY_END, null));
        }
    }

    /**
     * Reported as PLAY_ERROR with the fixed code 99 and the position in errorInfo, so the callback
     * sees it as an error whose errorCode is 99.
     */
    @Override
    public void onInterupted(int playerId, int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(position)}, this, changeQuickRedirect, false, 27332, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onInterrupted, position: " + position + " playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PLAY_ERROR, new EventInfo(99, "onInterrupted, position: " + position)));
        }
    }

    /**
     * Only logs; no event reaches the callback.
     */
    @Override
    public void onStopped(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27333, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onStopped, playerId: " + playerId);
        }
    }

    @Override
    public void onSeekCompleted(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27334, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onSeekCompleted, playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.SEEK_END, null));
        }
    }

    /**
     * The first video or audio output is what raises PLAY_START; costMs is only logged.
     */
    @Override
    public void onFirstVideoOrAudio(int playerId, int costMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(costMs)}, this, changeQuickRedirect, false, 27335, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onFirstVideoOrAudio, cost: " + costMs +", playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PLAY_START, null));
        }
    }

    @Override
    public void onBufferStart(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 27336, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onBufferStart, playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.BUFFER_START, null));
        }
    }

    /**
     * cost is logged but not carried in the BUFFER_END event.
     */
    @Override
    public void onBufferEnd(int playerId, int cost) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(cost)}, this, changeQuickRedirect, false, 27337, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onBufferEnd, cost = " + cost + ", playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.BUFFER_END, null));
        }
    }

    /**
     * Posts one TIME_UPDATE per call with the render time in updateTime, and logs at debug level
     * instead of error level.
     */
    @Override
    public void onVideoRender(int playerId, int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(time)}, this, changeQuickRedirect, false, 27338, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.d(tag, "onVideoRender, time = " + time + ", playerId: " + this.playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.TIME_UPDATE, new EventInfo(time)));
        }
    }

    /**
     * code and message become the errorCode and errorInfo of a PLAY_ERROR.
     */
    @Override
    public void onError(int playerId, int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(code), message}, this, changeQuickRedirect, false, 27339, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onError, errCode: " + code + ", errMsg: " + message + ", playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PLAY_ERROR, new EventInfo(code, message)));
        }
    }

    /**
     * Only logs the new width and height; no event is sent.
     */
    @Override
    public void onVideoSizeChange(int playerId, int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 27340, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onVideoSizeChange, width = " + w + ", height: " + h + ", playerId: " + playerId);
        }
    }

    /**
     * Only logs; the buffer's bytes are not read, and only its toString and len appear in the log.
     */
    @Override
    public void onSeiData(int playerId, ByteBuffer data, int len) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), data, new Integer(len)}, this, changeQuickRedirect, false, 27342, new Class[]{Integer.TYPE, ByteBuffer.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onSeiData, data: " + data + ", len: " + len + ", playerId: " + playerId);
        }
    }

    /**
     * Reuses the error constructor, so CAPTURE_COMPLETE carries errCode in errorCode and savePath
     * in errorInfo.
     */
    @Override
    public void onCaptureComplete(int playerId, int errCode, String savePath) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(errCode), savePath}, this, changeQuickRedirect, false, 27343, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onSignal, errNo: " + errCode + ", savePath: " + savePath + ", playerId: "+ playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.CAPTURE_COMPLETE, new EventInfo(errCode, savePath)));
        }
    }

    /**
     * The int data value becomes signalFlag, next to the id and timestamp, in a PLAY_SIGNAL.
     */
    @Override
    public void onSignal(int playerId, long signalId, long signalTs, int data) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Long(signalId), new Long(signalTs), new Integer(data)}, this, changeQuickRedirect, false, 27341, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.playerId == playerId) {
            LogHelper.Logger2.e(tag, "onSignal, signalId: " + signalId + ", ts: " + signalTs + ", playerId: " + playerId);
            handler.sendMessage(buildMessage(playerId, PlayerEvent.PLAY_SIGNAL, new EventInfo(signalId, signalTs, data)));
        }
    }
}
