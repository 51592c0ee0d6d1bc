/*
 * Turns signalling messages from JSON text into a mutable model, writes that model back out as
 * JSON, and tracks how often each consumer has handled it and how often it was delayed. parse
 * reads each field with fallbacks, and parseForLesson drops messages meant for another lesson
 * before delegating to parse. toJson and toString both build their output through fillJson.
 * consume, getConsumeCount and isConsumed share consumeCount, firstConsumerHash and consumeCounts,
 * which reset and copy clear together. Every patched method first asks PatchProxy and returns its
 * result whenever isSupported is set.
 */
package lcs.model;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.Logger2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：lcs model，整个lcs钟最最重要的数据模型
 * 支持版本:
 * 1. sigVersion == 0 (旧版本) ， old
 * 2. sigVersion == 1 (新版本，包含traceId数据) ,new
 */
public class LcsModel implements Cloneable, Serializable {
    // Robust热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * sign no
     */
    public int sigNo;

    /**
     * 协议内容字符串,json格式
     */
    public String data = "{}";

    /**
     * 消息ID
     */
    @Deprecated
    public long msgId;

    public int version = 2;

    public int protocol = 2;


    /**
     * Filled by parse from the sig_ss, sig_id, sig_uid, lesson_id, sig_channel, sig_time and
     * room_id keys, and written back under the same keys by fillJson.
     */
    public int sigSs;
    public long sigId;
    public long sigUid;
    public long lessonId;
    public int sigChannel;
    public long sigTime;
    public long roomId;
    // 协议版本，用来区分新老协议
    // 0: 老协议 , 1：新协议v2
    public int sigVersion = 0;

    // trace ID
    public String traceId;

    /**
     * Read from sdk_version with 0 as the default; fillJson does not write it back.
     */
    public int sdkVersion = 0; // lcs的sdkVersion

    /**
     * Taken from time_produce, then the outer t, then t inside data; it stays 0 when none of these
     * is positive.
     */
    public long timeProduce; // 信令发出时间

    /**
     * Transient because JSONArray is not Serializable; writeObject stores its JSON text instead,
     * and parse sets it only when isnm is 1.
     */
    public transient JSONArray toRoomIds; // 目标房间ID列表
    /**
     * parse reads only the pageId key, while fillJson writes both pageId and page_id.
     */
    public String pageId; // 页面ID

    /**
     * 消费次数
     */
    public int consumeCount = 0;

    /**
     * isnm标记，为1时读取to_roomids
     */
    public int isNm = 0;

    /**
     * 延迟次数
     */
    private int delayCount = 0;

    /**
     * 首个消费者的hash值
     */
    private int firstConsumerHash;

    /**
     * 从第二次消费开始，记录每个消费者的消费次数
     */
    private transient SparseIntArray consumeCounts;


    public int reservedFlag;
    public long reservedTime;
    public int reservedCode;
    public int reservedIndex;

    /**
     * 扩展字段
     */

    private Map<String, Object> extras = null;


    /**
     * json 转 model
     */
    public static synchronized LcsModel parse(String jsonStr) {
        // static methods pass null as the target; the 13610 value identifies this method to the
        // patch lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 13610,
                new Class[]{String.class}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        // Null or empty input yields null without attempting a parse.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(jsonStr);
            LcsModel model = new LcsModel();
            model.sigNo = object.optInt("sig_no");
            model.msgId = object.optLong("msg_id");
            // optString turns a nested data object into its JSON text, so data always holds text
            // and is parsed again below when traceId or t is needed.
            model.data = object.optString("data");
            model.pageId = object.optString("pageId");
            model.isNm = object.optInt("isnm");
            // Target rooms are kept only for isnm messages; every other message gets null.
            if (model.isNm == 1) {
                model.toRoomIds = object.optJSONArray("to_roomids");
            } else {
                model.toRoomIds = null;
            }
            model.sdkVersion = object.optInt("sdk_version", 0);
            model.sigId = object.optLong("sig_id");
            model.roomId = object.optLong("room_id");
            model.sigChannel = object.optInt("sig_channel");
            model.sigSs = object.optInt("sig_ss");
            model.sigUid = object.optLong("sig_uid");

            // 处理课程ID
            model.lessonId = object.optLong("lesson_id");
            // Falls back to the camelCase key when lesson_id is absent or not positive.
            if (model.lessonId <= 0) {
                model.lessonId = object.optLong("lessonId");
            }

            // 处理sig_v的逻辑
            model.sigVersion = object.optInt("sig_v", 0);
            // A version 0 message whose extra object contains interact_action is promoted to
            // sigVersion 1.
            if (model.sigVersion == 0) {
                JSONObject externParams = object.optJSONObject("extra");
                if (externParams != null) {
                    if (externParams.opt("interact_action") != null) {
                        // 拥有该字段值，则traceId需要在data中取
                        model.sigVersion = 1;
                    }
                }
            }

            // 处理traceId
            // 拿到不同的信令version从不同的字段上拿到traceId的值
            JSONObject dataObj = null; // data的类型是不确定的，需要try-catch
            // This reads sig_v from the raw object again, not model.sigVersion, so a message
            // promoted above still takes its traceId from data.
            if (object.optInt("sig_v", 0) != 0) {
                // 新版本sig_v不为0，trace_id在ssig中
                model.traceId = object.optString("trace_id");
            } else {
                // 老版本从data本身上去拿trace_id的值
                try {
                    // data may be an array, plain text or empty; any parse failure leaves dataObj
                    // null and traceId unset.
                    dataObj = new JSONObject(model.data);
                } catch (Exception e) {
                    dataObj = null;
                }
                if (dataObj != null) {
                    model.traceId = dataObj.optString("traceId");
                }
            }

            // 处理信令产生时间 time_produce
            // 如果不存在，再尝试去取外层的t，最后再尝试取data中的t
            model.timeProduce = object.optLong("time_produce");
            model.sigTime = object.optLong("sig_time");
            // Example: time_produce absent, outer t 0, data t 123 gives timeProduce 123. dataObj
            // is only built on the sig_v 0 path, so newer messages never consult data's t.
            if (model.timeProduce <= 0) {
                model.timeProduce = object.optLong("t");
                if (model.timeProduce <= 0 && dataObj != null) {
                    try {
                        model.timeProduce = dataObj.optLong("t");
                    } catch (Exception ignored) {
                    }
                }
            }

            // Every key of extra is copied through putExtra, so nested values arrive as the
            // JSONObject or JSONArray that opt returns.
            JSONObject externParams = object.optJSONObject("extra");
            if (externParams != null) {
                Iterator<String> keys = externParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = externParams.opt(key);
                    model.putExtra(key, value);
                }
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error("LcsModel.parseJsonToModel JSONException = [" + jsonStr + "]", e);
        }
        return null;
    }

    /**
     * 返回model
     */
    public static synchronized LcsModel parseForLesson(String message, long currentLessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, new Long(currentLessonId)}, null,
                changeQuickRedirect, true, 13611, new Class[]{String.class, long.class}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(message);
            // Messages with isnm 1 bypass lesson filtering entirely.
            if (root.has("isnm") && root.optInt("isnm") == 1) {
                return parse(message);
            }

            // A currentLessonId of -1 disables filtering.
            if (currentLessonId == -1) {
                return parse(message);
            }

            // Only messages carrying to_lessonid are filtered. Example: current lesson 5 and
            // to_lessonid 7 logs and returns null, while a message without the key passes to
            // parse.
            if (root.has("to_lessonid")) {
                long msgLessonId = root.optLong("to_lessonid");
                if (currentLessonId != msgLessonId) {
                    Logger2.info(String.format("LiveNotifyListener.onMessage 丢弃一条数据,不是本节课的 LessonId = %d ,session = %d ," +
                            "model= [%s]", currentLessonId, msgLessonId, message));
                    return null;
                }
            }

            return parse(message);

        } catch (JSONException e) {
            Logger2.error(e.getMessage(), e);
        }
        return null;
    }


    /**
     * 填充json数据
     */
    private void fillJson(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 13608,
                new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        try {
            // Writes every header field but not data, isnm, to_roomids or sdk_version; toJson and
            // toString add data themselves.
            object.put("sig_no", sigNo);
            object.put("msg_id", msgId);
            // Both spellings are written so that parse, which checks lesson_id and then lessonId,
            // can read the output back.
            object.put("lessonId", lessonId);
            object.put("lesson_id", lessonId);
            object.put("pageId", pageId);
            object.put("page_id", pageId);

            object.put("sig_v", sigVersion);
            object.put("sig_id", sigId);
            object.put("lesson_id", lessonId);
            object.put("time_produce", timeProduce);
            object.put("sig_time", sigTime);
            // org.json drops a key when put receives null, so a null traceId or pageId leaves that
            // key out.
            object.put("trace_id", traceId);

            object.put("room_id", roomId);
            object.put("sig_channel", sigChannel);
            object.put("sig_ss", sigSs);
            object.put("sig_uid", sigUid);

            // extra is always written, as an empty object when no extras exist.
            JSONObject externParams = new JSONObject();
            if (extras != null && !extras.isEmpty()) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    externParams.put(entry.getKey(), entry.getValue());
                }
            }
            object.put("extra", externParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * toRoomIds and consumeCounts are not serializable: they are written as the array's JSON text
     * and as consumer-hash/count pairs (-1 for no map).
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the room ids, then the counts; readObject must consume
        // them in exactly this order.
        out.defaultWriteObject();
        out.writeObject(toRoomIds == null ? null : toRoomIds.toString());
        // -1 marks a null map so that it can be told apart from an empty one on reading.
        int size = consumeCounts == null ? -1 : consumeCounts.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(consumeCounts.keyAt(i));
            out.writeInt(consumeCounts.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String roomIds = (String) in.readObject();
        try {
            // Stored text that is not a valid JSON array fails deserialization with
            // InvalidObjectException.
            toRoomIds = roomIds == null ? null : new JSONArray(roomIds);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
        int size = in.readInt();
        // A negative size restores null; otherwise each stored consumer hash and count pair is put
        // back.
        consumeCounts = size < 0 ? null : new SparseIntArray(size);
        for (int i = 0; i < size; i++) {
            consumeCounts.put(in.readInt(), in.readInt());
        }
    }


    /**
     * 是否被标记过延迟
     */
    public boolean isDelayed() {
        return delayCount >= 1;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13616,
                new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Delegates to copy, so a clone starts with its consumption and delay state cleared.
        return copy();
    }


    public LcsModel copy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13614,
                new Class[0], LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        LcsModel model = null;
        try {
            // The clone is shallow: extras and toRoomIds are shared with the original, so putExtra
            // on a copy also changes the original whenever its map already exists.
            model = (LcsModel) super.clone();
            // Detached before reset because reset clears the map in place, and the shallow clone
            // would otherwise empty the original's counts.
            model.consumeCounts = null;
            model.reset();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }


    public void putExtra(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 13604,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (extras == null) {
            // Created lazily, so getExtras returns null until something is stored; an existing key
            // is overwritten.
            extras = new HashMap<>(1);
        }
        extras.put(key, value);
    }

    /**
     * 标记消费者消费一次
     *
     * @param consumer 消费者
     */
    public LcsModel consume(SignalConsumer consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13600,
                new Class[]{SignalConsumer.class}, LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        // A null consumer is ignored and no count changes.
        if (consumer == null) {
            return this;
        }

        boolean first;

        // Consumers are identified by hashCode alone, so two consumers with equal hashes share one
        // count.
        final int hash = consumer.hashCode();

        // 更新首次消费者
        if (consumeCount == 0) {
            // first consume
            first = true;
            firstConsumerHash = hash;
        } else {
            if (consumeCounts == null) {
                consumeCounts = new SparseIntArray();
                // While the map is null only the first consumer has consumed, exactly once, so it
                // is seeded with 1.
                consumeCounts.put(firstConsumerHash, 1);
            }

            // 非首次消费，从第二次消费开始用SparseIntArray作map统计消费次数
            consumeCounts.put(hash, consumeCounts.get(hash, 0) + 1);

            first = false;
        }

        // consumeCount counts every call across all consumers, not distinct consumers.
        ++consumeCount;


        if (first) {
            Logger2.debug("LcsModel", "标记消费操作【首次】，消费次数: " + consumeCount + " ，consumer: " + consumer.getClass().getSimpleName());
        } else {
            Logger2.debug("LcsModel", "标记消费操作，消费次数: " + (consumeCounts != null ? consumeCounts.get(hash, 0) : 0)
                    + " , 总年龄: " + consumeCount + " ，consumer: " +  consumer.getClass().getSimpleName());
        }

        return this;
    }


    @Override
    public final int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13613,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return super.hashCode();
    }


    /**
     * 根据业务消费者获取业务返回次数
     *
     * @param consumer 消费者
     * @return int 0:未消费
     */
    public int getConsumeCount(SignalConsumer consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13601,
                new Class[]{SignalConsumer.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // consumer must be non-null here, unlike in consume.
        int hash = consumer.hashCode();
        // Without a map, only the first consumer has a count and it equals the total. Before any
        // consume, the total is 0, so this still returns 0.
        if (consumeCounts == null && firstConsumerHash == hash) {
            return consumeCount;
        }
        return consumeCounts != null ? consumeCounts.get(hash, 0) : 0;
    }


    /**
     * 标记延迟操作
     */
    public LcsModel delay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13603,
                new Class[0], LcsModel.class);
        if (result.isSupported) {
            return (LcsModel) result.result;
        }
        // Only reset, which copy also calls, sets this back to 0; isDelayed turns true after the
        // first call.
        ++delayCount;
        Logger2.debug("LcsModel", "标记延迟操作，延迟次数: " + delayCount);
        return this;
    }


    public Object getExtra(String key, Object defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false,
                13605, new Class[]{String.class, Object.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // containsKey lets a stored null be returned as null instead of defaultValue.
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return defaultValue;
    }


    public Map<String, Object> getExtras() {
        // Returns the live map, or null, so callers can change the extras directly.
        return extras;
    }


    public void putExtras(Map<String, Object> jObject) {
        if (PatchProxy.proxy(new Object[]{jObject}, this, changeQuickRedirect, false, 13606,
                new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        // A null or empty argument is ignored and no map is created; existing keys are overwritten
        // by the incoming ones.
        if (jObject != null && !jObject.isEmpty()) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            Map<String, Object> temp = new HashMap<>(jObject);
            extras.putAll(temp);
        }
    }


    /**
     * 重置消费状态
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13615,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Clears only consumption and delay tracking; message fields and extras are kept.
        consumeCount = 0;

        if (consumeCounts != null) {
            consumeCounts.clear();
            consumeCounts = null;
        }

        delayCount = 0;
        firstConsumerHash = 0;
    }


    /**
     * 判断消费者是否消费对应消息
     */
    public boolean isConsumed(SignalConsumer consumer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 13602,
                new Class[]{SignalConsumer.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A consumer counts as having consumed after at least one consume call with a matching
        // hash.
        return getConsumeCount(consumer) >= 1;
    }


    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13607,
                new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            JSONObject object = new JSONObject();
            fillJson(object);
            // data is embedded as a JSON object; if it is not an object, the JSONException makes
            // the method return an empty JSONObject.
            object.put("data", new JSONObject(data));
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13609,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject object = new JSONObject();
            fillJson(object);
            // Unlike toJson, data is embedded as a string, so its JSON appears escaped inside the
            // output.
            object.put("data", data);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put fails and falls back to a short summary of three fields.
        return getClass().getSimpleName()
                + "{"
                + "sign_no=" + sigNo
                + ", msg_id=" + msgId
                + ", data='" + data + '\''
                + '}';
    }
}
