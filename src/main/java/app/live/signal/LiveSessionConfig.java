/*
 * Collects the ids and flags of one live session and turns them into a JSON object, which the
 * connector uses as the connection's second id. Callers fill the public fields and optionally add
 * extras; the first toJson call builds the object and caches it. Each method first asks
 * PatchProxy.proxy, and when that reports isSupported it returns the proxied result instead of
 * running its own body.
 */
package app.live.signal;

import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接会话参数
 */
public class LiveSessionConfig {
    /**
     * Handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否有快速通道
     */
    public boolean hasFastChannel = false;
    /**
     * 房间类型
     */
    public RoomType roomType = RoomType.DEFAULT;
    public LbpConfig lbpConfig = new LbpConfig();
    public HdConfig hdConfig = new HdConfig();
    public AIConfig aiConfig = new AIConfig();
    public long classId;

    public int role;
    /**
     * 课程id
     */
    public long courseId;
    /**
     * 课时id
     */
    public long lessonId;

    public long groupId;
    public int multiMic;
    /**
     * 房间id
     */
    public long roomId;

    /**
     * 直播间id
     */
    public long liveRoomId;

    /**
     * 助教ID
     */
    public long assistantUid;
    /**
     * Filled by withExtras and written into the JSON ahead of the fixed fields.
     */
    public Map<String, Object> extras = new HashMap<>(1);
    /**
     * Set by the first toJson and never cleared, so field or extras changes made later don't reach
     * toJson or toJsonString.
     */
    private JSONObject cachedJson = null;
    /**
     * Evaluated once, when the instance is created.
     */
    public boolean featureEnabled = RustLcsStrategy.INSTANCE.isFullRustService();

    /**
     * 添加额外参数信息
     *
     * @param extras 额外参数，为空时忽略
     * @return 当前对象
     */
    public LiveSessionConfig withExtras(Map<String, Object> extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 19831, new Class[]{Map.class}, LiveSessionConfig.class);
        if (result.isSupported) {
            return (LiveSessionConfig) result.result;
        }

        // Null or empty maps are ignored, and a key already present is overwritten by the new
        // value.
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
        return this;
    }

    public JSONObject toJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19832, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        if (this.cachedJson != null) {
            return this.cachedJson;
        }
        JSONObject result = new JSONObject();
        try {
            // Extras go in first, so an extra with the same key as a fixed field, such as
            // "roomId", is overwritten by that field's value.
            if (!extras.isEmpty()) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            // The keys are case-sensitive: "courseid", "lessonid" and "classid" are all lower
            // case, while the rest are camelCase. roomType and the three nested config objects are
            // not written.
            result.put("courseid", courseId);
            result.put("lessonid", lessonId);
            result.put("classid", classId);
            result.put("groupId", groupId);
            result.put("roomId", roomId);
            result.put("liveRoomId", liveRoomId);
            result.put("assistantUid", assistantUid);
            result.put("role", role);
            result.put("multiMic", multiMic);
            result.put("hasFastChannel", hasFastChannel);
        } catch (JSONException e) {
            // After a JSONException the partly filled object is still cached and returned.
            e.printStackTrace();
        }
        this.cachedJson = result;
        return result;
    }

    /**
     * Serializes the cached object, so repeated calls give the same text.
     */
    public String toJsonString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19833, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toJson().toString();
    }
}
