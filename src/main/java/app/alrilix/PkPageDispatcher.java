/*
 * Holds one incoming LcsModel whose webBudelData asks for a PK page, opens that page through a
 * weakly held AlriLixController, and later forwards the message with its needPk flag cleared.
 * setPlugin must be called before tryOpenPk can succeed. tryOpenPk stores the pending message and
 * schedules a main-looper timeout. dispatchPending runs either with flag 1 or from that timeout
 * with flag 2. It clears the flag, passes the message to RoomMessageDispatcher with 3, and drops
 * it.
 */
package app.alrilix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.model.LcsModel;

public class PkPageDispatcher {
    /**
     * Each method first calls PatchProxy.proxy with this field; when the result reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PkPageDispatcher instance;
    private Handler timeoutHandler;
    /**
     * Volatile because tryOpenPk sets it and dispatchPending, possibly run from the main-thread
     * handler, reads and clears it; non-null means a PK page was opened but its message not yet
     * forwarded.
     */
    private volatile LcsModel pendingMessage;
    /**
     * Weak, so the dispatcher does not keep the controller alive; once it is collected, tryOpenPk
     * returns false.
     */
    private WeakReference<AlriLixController> pluginRef;

    private PkPageDispatcher() {
    }

    /**
     * Reads pendingMessage, so it must be set first; tryOpenPk does that just before calling here.
     */
    private void scheduleAutoOpen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RoomBaseActivity.L.e("smallClass", "打开pk页 &8秒后自动打开互动题" + this.pendingMessage.toString());
        if (this.timeoutHandler == null) {
            // Created once and reused; the main looper makes handleMessage run on the UI thread,
            // where it forwards the pending message with flag 2.
            this.timeoutHandler = new Handler(Looper.getMainLooper()) {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18129, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    RoomBaseActivity.L.e("smallClass", "自动打开互动题,分发信令");
                    PkPageDispatcher.this.dispatchPending(2);
                }
            };
        }
        Message msg = Message.obtain();
        // The what value is a tag, not a delay: getDelayTime returns 51000, which
        // dispatchPending(1) passes to removeMessages to cancel this message, while the real delay
        // is 12000 ms.
        msg.what = getDelayTime(this.pendingMessage);
        this.timeoutHandler.sendMessageDelayed(msg, 12000);
    }

    /**
     * Copies url, pid, display and display_time from pkData into msgData's webBudelData, which the
     * caller has checked is non-null, and returns msgData serialized. Missing keys fall back to
     * "", 0, null and 0; putting null removes the key.
     */
    private String mergePkData(JSONObject pkData, JSONObject msgData) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pkData, msgData}, this, changeQuickRedirect, false, 18126, new Class[]{JSONObject.class, JSONObject.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject webBudelData = msgData.optJSONObject("webBudelData");
        String url = pkData.optString("url");
        int pid = pkData.optInt("pid");
        JSONObject display = pkData.optJSONObject("display");
        int displayTime = pkData.optInt("display_time");
        webBudelData.put("url", url);
        webBudelData.put("pid", pid);
        webBudelData.put("display", display);
        webBudelData.put("display_time", displayTime);
        msgData.put("webBudelData", webBudelData);
        return msgData.toString();
    }

    public static PkPageDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18121, new Class[0], PkPageDispatcher.class);
        if (proxy.isSupported) {
            return (PkPageDispatcher) proxy.result;
        }
        if (instance == null) {
            instance = new PkPageDispatcher();
        }
        return instance;
    }

    /**
     * Ignores its argument; the constant only serves as the handler message tag.
     */
    private int getDelayTime(LcsModel msg) {
        return 51000;
    }

    /**
     * Rewrites m.data in place and returns the same object, e.g. {"webBudelData":{"needPk":1}}
     * becomes {"webBudelData":{"needPk":0}}. Returns null if m.data is not valid JSON, and
     * dispatchPending then forwards nothing.
     */
    private LcsModel clearPkFlag(LcsModel m) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{m}, this, changeQuickRedirect, false, 18124, new Class[]{LcsModel.class}, LcsModel.class);
        if (proxy.isSupported) {
            return (LcsModel) proxy.result;
        }
        try {
            JSONObject original = new JSONObject(m.data);
            JSONObject webBudelData = original.optJSONObject("webBudelData");
            if (webBudelData != null && webBudelData.optInt("needPk") == 1) {
                webBudelData.put("needPk", 0);
            }
            original.put("webBudelData", webBudelData);
            m.data = original.toString();
            return m;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when a live plugin is set, msg.data parses, needPk is 1, version is not 2
     * and pkData exists. msg.data itself stays unchanged, since merging works on a separately
     * parsed copy passed alongside it.
     */
    public boolean tryOpenPk(LcsModel msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18125, new Class[]{LcsModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.pluginRef == null) {
            return false;
        }
        AlriLixController plugin = this.pluginRef.get();
        if (plugin == null) {
            return false;
        }
        try {
            JSONObject msgData = new JSONObject(msg.data);
            JSONObject webBudelData = msgData.optJSONObject("webBudelData");
            if (webBudelData == null || webBudelData.optInt("needPk") != 1 || msg.version == 2) {
                return false;
            }
            RoomBaseActivity.L.e("smallClass", "互动题类型为小班pk");
            JSONObject pkData = webBudelData.optJSONObject("pkData");
            if (pkData == null) {
                return false;
            }
            this.pendingMessage = msg;
            JSONObject finalPkData = new JSONObject();
            String data = mergePkData(pkData, msgData);
            plugin.optPlugin(msg.sigNo, msg.msgId, data, msg.data);
            RoomBaseActivity.L.e("smallClass", "打开pk页 , 访问数据 data:" + data);
            scheduleAutoOpen();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when no message is pending, so a timeout firing after a flag-1 dispatch is
     * harmless; only flag 1 cancels the queued timeout.
     */
    public synchronized void dispatchPending(int flag) {
        if (PatchProxy.proxy(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 18123, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.pendingMessage != null) {
            RoomBaseActivity.L.e("smallClass", "dispatchMsg分发信令" + this.pendingMessage.toString());
            LcsModel cleared = clearPkFlag(this.pendingMessage);
            if (cleared != null) {
                RoomMessageDispatcher.getInstance().doDispatchMessage(cleared, 3);
            }
            if (flag == 1 && this.timeoutHandler != null) {
                this.timeoutHandler.removeMessages(getDelayTime(this.pendingMessage));
            }
            // Clearing here means each stored message is forwarded at most once.
            this.pendingMessage = null;
        }
    }

    public void setPlugin(AlriLixController plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 18122, new Class[]{AlriLixController.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pluginRef = new WeakReference<>(plugin);
    }
}
