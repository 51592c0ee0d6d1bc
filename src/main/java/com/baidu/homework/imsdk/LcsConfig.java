/*
 * Holds the long-connection settings: intervals, endpoint URLs, the connection sign and a list of
 * IDC endpoint entries. fromModel builds an instance from a network config model, picks one IDC
 * entry by its index and copies that entry's hosts, ports and URLs into the top-level fields.
 * switchToNextIdc later rotates through the entries in a ring, and getWsUrl and getWssUrl build
 * socket addresses from whichever host, port and sign are current at call time. Each method that
 * calls PatchProxy returns its result instead of running the body when it reports the call as
 * supported.
 */
package com.baidu.homework.imsdk;

import android.text.TextUtils;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LcsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These defaults last only while fromModel gets a null model or, for the IDC-derived fields,
     * no usable IDC entry; a non-null model's values replace the copied scalars even when they are
     * zero.
     */
    public String appId = "im";
    public int pingInterval = 3000;
    public int netCheckInterval = 8000;
    public int ackSyncInterval = 60000;
    public int scsInterval = 10000;
    /**
     * Replaced by the selected IDC entry in fromModel, and again on each switchToNextIdc.
     */
    public String scsUrl = "";
    public int getConfInterval = 0;
    public long checkNoteInterval = 22000;
    public long ackNoteSyncInterval = 10000;
    public long scsNoteInterval = 1000;
    public long waitNoteTime = 1500;
    public long notePingInterval = 0;
    public long notePongTimeout = 0;
    /**
     * Set only in fromModel; switchToNextIdc leaves this and the signal, message and ats fields
     * below unchanged.
     */
    public String noteUrl = "";

    public String getSignalsUrl = "";
    public String getLastSignalUrl = "";
    public String fetchSignalsUrl = "";

    public long atsMinInterval = 10000;
    public long atsTimerInterval = 0;
    public String atsAddr = "";
    public String messageUrl = "";

    /**
     * While this is empty both socket URL builders return an empty string; toString prints only
     * its first ten characters.
     */
    public String connSign = "";
    public long signAvailableTime = 0;
    /**
     * Set together with expireTime in fromModel when the model's user type is 1.
     */
    public boolean imUser = false;
    public long expireTime = 0;
    public int lcsVersion = 0;

    /**
     * Copied from the model's IDC block; idcIdx chooses the starting entry, while failTimes and
     * oldIdcIdx are carried over unchanged.
     */
    public int idcIdx = 0;
    public int failTimes = 0;
    public int oldIdcIdx = 0;

    /**
     * fromModel fills this through a Gson round trip and can leave it null; both index-based
     * readers check for null or empty first.
     */
    public List<IdcListItem> idcList = new ArrayList<>();
    public String lcsChannelId = "";
    /**
     * Plain ws host and port read by getWsUrl; wssHost and wssPort serve getWssUrl.
     */
    public String host = "";
    public int port = 80;
    public String wssHost = "";
    public int wssPort = 443;

    private static String[] emptyPair = {"", ""};
    /**
     * 是否开启了 idc 配置，idc.enabled 为 1 时开启
     */
    public boolean idcEnabled = false;
    /**
     * Position in idcList of the entry in use; fromModel copies idcIdx without a range check, so
     * it can start out of range until switchToNextIdc wraps it.
     */
    public int currentIdcIndex = 0; // 根据 idcIdx 来决定

    /**
     * One IDC endpoint set, produced in fromModel by writing the model's entries to JSON and
     * reading them back, so fields are matched by their JSON names.
     */
    public static class IdcListItem implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson builds entries through the no-argument constructor, so these initial values remain
         * when the JSON lacks the matching key.
         */
        public String wsHost = "";
        public int wsPort = 80;
        public String wssHost = "";
        public int wssPort = 443;
        public String idcTag = "";
        public String scsUrl = "";

        public String noteUrl = "";
        public String getsignalsUrl = "";
        public String getlastsignalUrl = "";
        public String fetchsignalsUrl = "";

        public String messageUrl = "";
        public String atsAddr = "";
        public long atsMinInterval = 10000;
        public long atsTimerInterval = 0;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11086, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Lists every field of the entry; LcsConfig.toString relies on it when printing
            // idcList.
            return "IdcListItem{" +
                    "wsHost='" + wsHost + '\'' +
                    ", wsPort=" + wsPort +
                    ", wssHost='" + wssHost + '\'' +
                    ", wssPort=" + wssPort +
                    ", idcTag='" + idcTag + '\'' +
                    ", scsUrl='" + scsUrl + '\'' +
                    ", noteUrl='" + noteUrl + '\'' +
                    ", getsignalsUrl='" + getsignalsUrl + '\'' +
                    ", getlastsignalUrl='" + getlastsignalUrl + '\'' +
                    ", fetchsignalsUrl='" + fetchsignalsUrl + '\'' +
                    ", messageUrl='" + messageUrl + '\'' +
                    ", atsAddr='" + atsAddr + '\'' +
                    ", atsMinInterval=" + atsMinInterval +
                    ", atsTimerInterval=" + atsTimerInterval +
                    '}';
        }
    }

    /**
     * Moves currentIdcIndex one step around the ring and copies the new entry's ws and wss hosts,
     * ports and scsUrl into the top-level fields; does nothing when the list is null or empty.
     */
    public void switchToNextIdc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int size = idcList != null ? idcList.size() : 0;
        if (size == 0)
            return;
        // Wraps at the last slot: with three entries, index 2 goes to 0, and an index already past
        // the end, such as 5, also resets to 0.
        if (currentIdcIndex >= size - 1) {
            currentIdcIndex = 0;// 回到第一个
        } else {
            currentIdcIndex++;
        }
        IdcListItem item = null;
        // Reached only with a negative index: -5 becomes -4 above and falls back to the first
        // entry here, while currentIdcIndex keeps -4.
        if (currentIdcIndex >= 0 && currentIdcIndex < size) {
            item = idcList.get(currentIdcIndex);
        } else {
            item = idcList.get(0);
        }
        // A null entry leaves the current endpoint untouched.
        if (item != null) {
            host = item.wsHost;
            port = item.wsPort;
            wssHost = item.wssHost;
            wssPort = item.wssPort;
            scsUrl = item.scsUrl;
        }
    }

    /**
     * Returns a new config on every call; a null model yields pure defaults. The IDC block is
     * applied whenever the model carries one, whatever the enabled flag says, which is only
     * recorded.
     */
    public static LcsConfig fromModel(LcsConfigModel model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 11085, new Class[]{LcsConfigModel.class}, LcsConfig.class);
        if (result.isSupported) {
            return (LcsConfig) result.result;
        }
        LcsConfig config = new LcsConfig();
        if (model != null) {
            if (model.imUserType == 1) {
                // expireTime takes the server time at the moment of conversion, not a value from
                // the model.
                config.expireTime = ImHelper.getServerTime();
                config.imUser = true;
            }
            config.connSign = model.connSign;

            config.scsInterval = model.scsInterval;
            config.ackSyncInterval = model.ackSyncInterval;
            config.pingInterval = model.pingInterval;
            config.netCheckInterval = model.checkInterval;
            config.signAvailableTime = model.signAvailableTime;
            config.appId = model.product;
            config.lcsVersion = model.lcsversion;

            config.checkNoteInterval = model.checkNoteInterval;
            config.ackNoteSyncInterval = model.ackNoteSyncInterval;
            config.scsNoteInterval = model.scsNoteInterval;
            config.waitNoteTime = model.waitNotetime;
            config.notePingInterval = model.notePingInterval;
            config.notePongTimeout = model.notePongTimeout;
            config.lcsChannelId = model.lcsChannelId;

            LcsConfigModel.Idc idc = model.idc;
            if (idc != null) {
                config.idcEnabled = (idc.enabled == 1);
                config.idcIdx = idc.idcIdx;
                config.failTimes = idc.failTimes;
                config.oldIdcIdx = idc.oldIdcIdx;
                config.getConfInterval = idc.getconfinterval;

                // Serialising the model's list and parsing it as IdcListItem converts between the
                // two entry types; a null list comes back as null.
                Gson gson = new Gson();
                config.idcList = gson.fromJson(gson.toJson(idc.idcList), new TypeToken<List<IdcListItem>>() {
                }.getType());
                // 使用 idcIdx 来获取 IdcListItem
                int listSize = 0;
                // Stored before any range check: with idcIdx 5 and two entries, entry 0 is applied
                // but currentIdcIndex stays 5, and the first switchToNextIdc then wraps it to 0.
                config.currentIdcIndex = idc.idcIdx;
                if (config.idcList != null && (listSize = config.idcList.size()) > 0) {
                    IdcListItem item = null;
                    if (config.idcIdx >= 0 && config.idcIdx < listSize) {
                        item = config.idcList.get(config.idcIdx);
                    } else {
                        item = config.idcList.get(0);
                    }
                    if (item != null) {
                        // Unlike switchToNextIdc, this copies the note, signal, message and ats
                        // fields as well.
                        config.host = item.wsHost;
                        config.port = item.wsPort;
                        config.wssHost = item.wssHost;
                        config.wssPort = item.wssPort;
                        config.scsUrl = item.scsUrl;
                        config.noteUrl = item.noteUrl;

                        config.getSignalsUrl = item.getsignalsUrl;
                        config.getLastSignalUrl = item.getlastsignalUrl;
                        config.fetchSignalsUrl = item.fetchsignalsUrl;

                        config.messageUrl = item.messageUrl;
                        config.atsAddr = item.atsAddr;
                        config.atsMinInterval = item.atsMinInterval;
                        config.atsTimerInterval = item.atsTimerInterval;
                    }
                }
            }
        }
        return config;
    }

    public String getWssUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11083, new Class[0], String.class);
        return result.isSupported
                ? (String) result.result
                : !TextUtils.isEmpty(wssHost) && !TextUtils.isEmpty(connSign)
                ? String.format("wss://%s:%s/elive?secsign=%s", wssHost, wssPort, connSign) : "";
    }

    /**
     * Same shape as getWssUrl with the ws scheme, host and port; port stays 80 until an IDC entry
     * sets it.
     */
    public String getWsUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11082, new Class[0], String.class);
        return result.isSupported
                ? (String) result.result
                : !TextUtils.isEmpty(host) && !TextUtils.isEmpty(connSign)
                ? String.format("ws://%s:%s/elive?secsign=%s", host, port, connSign) : "";
    }

    public String getScsUrl() {
        return scsUrl;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11084, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The expireTime label prints signAvailableTime formatted as a date, and the sign is cut
        // to its first ten characters, so a 32-character sign shows only 10.
        return "LcsConfig{" +
                ", appId=" + appId +
                ", lcsVersion=" + lcsVersion +
                ", expireTime=" + DateFormat.getInstance().format(new Date(signAvailableTime)) +
                ", isImUser=" + imUser +
                ", pingInterval=" + pingInterval +
                ", netCheckInterval=" + netCheckInterval +
                ", ackSyncInterval=" + ackSyncInterval +
                ", scsInterval=" + scsInterval +
                ", scsUrl=" + scsUrl +
                ", getconfinterval=" + getConfInterval +

                ", checkNoteInterval=" + checkNoteInterval +
                ", ackNoteSyncInterval=" + ackNoteSyncInterval +
                ", scsNoteInterval=" + scsNoteInterval +
                ", waitNotetime=" + waitNoteTime +
                ", notePingInterval=" + notePingInterval +
                ", notePongTimeout=" + notePongTimeout +
                ", noteUrl=" + noteUrl +

                ", getsignalsUrl=" + getSignalsUrl +
                ", getlastsignalUrl=" + getLastSignalUrl +

                ", atsMinInterval=" + atsMinInterval +
                ", atsTimerInterval=" + atsTimerInterval +
                ", messageUrl=" + messageUrl +
                ", atsAddr=" + atsAddr +

                ", lcsChannelId=" + lcsChannelId +
                ", port=" + port +
                ", host='" + host + '\'' +
                ", wssport=" + wssPort +
                ", wsshost='" + wssHost + '\'' +
                ", sign='" + (TextUtils.isEmpty(connSign) ? connSign :
                connSign.length() >= 10 ? connSign.substring(0, 10) : connSign) + '\'' +
                ", idcList=" + idcList +
                '}';
    }
}
