/*
 * Buffers incoming chat signals and replays them to a danmu plugin on one background worker.
 * addData queues LcsModel records and starts the worker if needed. The worker, scheduled 2 seconds
 * later, polls getData until running is cleared. getData takes the oldest record and, by its
 * sigNo, parses it into one Pullmessage.ListItem or a list of them. The ChatRoomInfo given to
 * setup chooses the newer JSON layout when chat is enabled, and setup must supply a plugin before
 * addData accepts anything.
 */
package chat.room;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lcs.model.LcsModel;

import chat.message.PullMessageWrapper;
import chat.message.SubmitMessageWrapper;

import live.chatroom.ChatRoomInfo;

import plugin.BaseDanmuPlugin;

import app.config2.LiveCommonHelper;

import debug.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomStrategy {
    /**
     * Redirect handle consulted by the PatchProxy.proxy call at the top of each method; when that
     * call reports isSupported, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 聊天数据队列
     */
    private LinkedList<LcsModel> dataQueue = new LinkedList<LcsModel>();
    /**
     * A single thread, so at most one worker Runnable runs at a time; startWorker replaces it once
     * release has shut it down.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * 是否运行中
     */
    private boolean running = false;

    /**
     * 播放插件
     */
    private BaseDanmuPlugin danmuPlugin;

    /**
     * 直播房间数据
     */
    private ChatRoomInfo chatRoomInfo;

    /**
     * 解析list
     */
    private Object parsePullList(JSONArray object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19365, new Class[]{JSONArray.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Enabled chat switches to the SubmitMessageWrapper layout; the same flag makes parseItem
        // delegate to parseItemV2.
        if (null != chatRoomInfo && chatRoomInfo.isChatEnabled()) {
            return parseSubmitList(object);
        }
        List<PullMessageWrapper> list = new Gson().fromJson(object.toString(), new TypeToken<List<PullMessageWrapper>>() {
        }.getType());
        // Entries whose from_uid equals the logged-in uid are dropped, so the list holds only
        // other users' messages.
        long myUid = LiveCommonHelper.getInstance().getUid();
        List<Pullmessage.ListItem> listItemList = new ArrayList<Pullmessage.ListItem>();
        for (PullMessageWrapper item : list) {
            if (item.from_uid == myUid) {
                continue;
            }
            // An entry is kept only with non-empty content and an id of 0 or more; an id of -1, or
            // empty content, is skipped.
            if (TextUtils.isEmpty(item.data.content) || item.data.id < 0) {//过滤到服务端错误数据
                continue;
            }
            listItemList.add(item.data);
        }
        // The wrappers are cleared after their data items are copied out; the returned list holds
        // those same item objects.
        list.clear();
        // The result is a List, which the worker routes to onMessageListLoaded; input that is
        // entirely filtered out yields an empty list, which is not null and is still delivered.
        return listItemList;
    }

    /**
     * 解析新版单条数据
     */
    private Pullmessage.ListItem parseItemV2(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19364, new Class[]{JSONObject.class}, Pullmessage.ListItem.class);
        if (result.isSupported) {
            return (Pullmessage.ListItem) result.result;
        }
        // Fields are read with opt getters, so missing keys fall back to 0 or an empty string
        // instead of throwing; the sender, replyer and extData blocks are each optional.
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        try {
            JSONObject senderObj = object.optJSONObject("sender");
            JSONObject retoplyerObj = object.optJSONObject("replyer");
            JSONObject extDataObj = object.optJSONObject("extData");
            listItem.id = object.optLong("chatId");
            listItem.createTime = object.optLong("createTime");
            listItem.content = object.optString("sendContent");
            listItem.type = object.optInt("communicationType");
            if (null != senderObj) {
                listItem.uname = senderObj.optString("uname");
                listItem.uid = senderObj.optLong("uid");
                // The new layout's role is shifted by one into utype, so role 0 becomes utype 1.
                listItem.utype = senderObj.optInt("role") + 1;
            }
            if (null != extDataObj) {
                listItem.colorText = extDataObj.optString("rtfContent");
                listItem.privilegeType = extDataObj.optInt("privilegeType");
                listItem.privilegeSubtype = extDataObj.optInt("privilegeSubtype");
                listItem.hasChatColorPrivilege = extDataObj.optInt("hasChatColorPrivilege");
                listItem.className = extDataObj.optString("className");
                listItem.nickPendantUrl = extDataObj.optString("nickPendantUrl");
                listItem.multiCorrectUrl = extDataObj.optString("multiCorrectUrl", "");
                listItem.isVip = extDataObj.optInt("isVip");
            }
            listItem.replyContent = object.optString("replyContent");
            listItem.replyChatId = object.optInt("replyChatId");
            if (null != retoplyerObj) {
                listItem.replyuname = retoplyerObj.optString("uname");
            }

            // For communicationType 5 the replyer's name becomes the shown name and the reply text
            // is cleared.
            if (listItem.type == 5) {
                listItem.uname = listItem.replyuname;
                listItem.replyContent = "";
            }
            ChatRoomInfo.LOGGER.e("chat_info", "新聊天数据 [ " + object + " ]");
        } catch (Exception e) {
        }
        // If an exception is thrown, the partly filled item is still returned.
        return listItem;
    }

    /**
     * 解析新版list
     */
    private Object parseSubmitList(JSONArray object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19366, new Class[]{JSONArray.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Applies the same filtering as parsePullList, but to the sendContent and chatId fields,
        // and converts each kept entry with ChatRoomInfo.convertV2ToItem.
        List<SubmitMessageWrapper> list = new Gson().fromJson(object.toString(), new TypeToken<List<SubmitMessageWrapper>>() {
        }.getType());
        long myUid = LiveCommonHelper.getInstance().getUid();
        List<Pullmessage.ListItem> listItemList = new ArrayList<Pullmessage.ListItem>();
        for (SubmitMessageWrapper item : list) {
            if (item.from_uid == myUid) {
                continue;
            }
            if (TextUtils.isEmpty(item.data.sendContent) || item.data.chatId < 0) {//过滤到服务端错误数据
                continue;
            }
            listItemList.add(ChatRoomInfo.convertV2ToItem(item.data));
        }
        list.clear();
        ChatRoomInfo.LOGGER.e("chat_info", "新聊天数据 [ " + object + " ]");
        return listItemList;
    }

    /**
     * 解析单条数据
     */
    private Pullmessage.ListItem parseItem(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19363, new Class[]{JSONObject.class}, Pullmessage.ListItem.class);
        if (result.isSupported) {
            return (Pullmessage.ListItem) result.result;
        }
        Pullmessage.ListItem listItem = new Pullmessage.ListItem();
        try {
            // When chat is enabled the new-layout parser's item is returned and this listItem is
            // discarded.
            if (null != chatRoomInfo && chatRoomInfo.isChatEnabled()) {
                return parseItemV2(object);
            }
            // Most keys here use get rather than opt, so a missing createTime, content, type,
            // uname, uid, utype or privilege field throws JSONException. The item then returns
            // holding only the fields set before that key.
            listItem.id = object.optLong("id");
            listItem.createTime = object.getLong("createTime");
            listItem.content = object.getString("content");
            listItem.type = object.getInt("type");
            listItem.uname = object.getString("uname");
            listItem.uid = object.getLong("uid");
            listItem.utype = object.getInt("utype");
            listItem.colorText = object.optString("colorText");
            listItem.privilegeType = object.getInt("privilegeType");
            listItem.privilegeSubtype = object.getInt("privilegeSubtype");
            listItem.hasChatColorPrivilege = object.getInt("hasChatColorPrivilege");
            listItem.nickPendantUrl = object.optString("nickPendantUrl");
            listItem.isVip = object.optInt("isVip");
            JSONObject extDataObj = object.optJSONObject("extData");
            if (null != extDataObj) {
                listItem.multiCorrectUrl = extDataObj.optString("multiCorrectUrl", "");
            }
            listItem.className = object.optString("className");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * Ends the worker loop, drops queued signals and the plugin, and shuts down the executor.
     * shutdown does not interrupt the running task, which exits at its next check of running.
     */
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("ChatRoom Strategy release");
        try {
            running = false;
            if (null != dataQueue) {
                dataQueue.clear();
                // With a null queue, getData returns null; addData rebuilds the queue only after
                // setup supplies a plugin again, since release also clears danmuPlugin.
                dataQueue = null;
            }
            if (null != executor) {
                executor.shutdown();
            }
            danmuPlugin = null;
        } catch (Exception e) {
            LogcatHelper.e("ChatRoom Strategy release error e [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * 获取一条数据
     */
    public synchronized Object getData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19362, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (dataQueue == null || dataQueue.isEmpty()) {
            return null;
        }
        DebugLogger.log("ChatRoom Strategy getData size [ " + dataQueue.size() + " ]");
        LcsModel model = dataQueue.remove(0);
        try {
            if (33001 == model.sigNo) {// 单条聊天消息
                return parseItem(new JSONObject(model.data));
            } else if (33999 == model.sigNo) {// 聊天消息列表
                return parsePullList(new JSONArray(model.data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 启动播放线程
     */
    public void startWorker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call while the flag is set returns at once, so repeated calls from addData
        // start only one loop.
        if (running) {
            DebugLogger.log("ChatRoom Strategy 线程已经启动,return");
            return;
        }
        // A shut-down executor rejects new tasks, so after release a fresh single-thread executor
        // is made.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The flag is set before scheduling, so addData calls during the 2-second delay do not
        // schedule a second worker.
        running = true;
        executor.schedule(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.log("ChatRoom Strategy 线程启动了");
                try {
                    while (running) {
                        Object data = getData();
                        if (data == null) {
                            continue;
                        }
                        // The plugin is read once into a local variable, so a release that nulls
                        // the field between the check and the call cannot lead to a call on null.
                        BaseDanmuPlugin plugin = danmuPlugin;
                        if (plugin != null) {
                            // List results from 33999 go to onMessageListLoaded, and single items go to
                            // onItemAdded.
                            if (data instanceof List) {
                                plugin.onMessageListLoaded((List) data);
                            } else {
                                plugin.onItemAdded(data);
                            }
                        }
                        // Delivery is paced at one item per 100 ms; a full queue of 100 signals
                        // takes at least 10 seconds to drain.
                        SystemClock.sleep(100);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Clearing the flag after any throwable lets the next addData start a new worker.
                running = false;
                DebugLogger.log("ChatRoom Strategy 线程关闭了");
            }
        }, 2, TimeUnit.SECONDS);
    }

    /**
     * 添加到队列中
     */
    public synchronized void addData(LcsModel model) {
        // Signals that arrive before setup supplies a plugin, or after release, are ignored.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 19367, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == danmuPlugin) {
            return;
        }
        if (dataQueue == null) {
            dataQueue = new LinkedList<LcsModel>();
        }
        if (!running) {
            startWorker();
        }
        DebugLogger.log("ChatRoom Strategy addData");
        // The queue is capped at 100: adding the 101st signal removes the head, so the oldest
        // unread signal is lost.
        dataQueue.add(model);
        if (dataQueue.size() > 100) {
            dataQueue.remove();
        }
    }

    /**
     * 停止播放线程
     */
    public void stopWorker() {
        // Only clears the flag; the worker exits at its next loop check, and queued signals stay
        // for the next start.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        running = false;
        DebugLogger.log("ChatRoom Strategy 关闭线程");
    }

    /**
     * Must run before addData, which drops signals while no plugin is set; chatRoomInfo decides
     * which JSON layout the parsers expect.
     */
    public void setup(BaseDanmuPlugin danmuPlugin, ChatRoomInfo chatRoomInfo) {
        this.danmuPlugin = danmuPlugin;
        this.chatRoomInfo = chatRoomInfo;
    }
}
