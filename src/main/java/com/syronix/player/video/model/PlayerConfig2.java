/*
 * Carries the player-level settings: a product id, a core kind, user and lesson ids, a signal file
 * and a log switch. PlayerConfigBuilder collects them through chained setters, and build() copies
 * them into a new PlayerConfig2 through the private constructor. Builder is a shortcut that sets
 * only pid and needLog, leaving every other value at the PlayerConfigBuilder default. toString and
 * PlayerConfigBuilder.build first ask the Robust PatchProxy whether a loaded patch takes the call
 * over.
 */
package com.syronix.player.video.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.api.PlayerKind;

public class PlayerConfig2 {
    /**
     * Robust patch hook: while it is null, PatchProxy reports the call unsupported and the normal
     * body runs; a loaded patch can set it to replace toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pid;
    public PlayerKind coreType;// 使用的内核类型
    public String userId;// 用户的Id
    public String lessonId;// 课程id
    public String signalFile;
    public boolean needLog;// 是否需要打印日志

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27534, new Class[0], String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        // signalFile is not printed, and string fields that were set to null print as null.
        return "PlayerConfig{" +
                "pid='" + pid + '\'' +
                ", coreType=" + coreType +
                ", userId='" + userId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", isNeedLog=" + needLog +
                '}';
    }

    /**
     * Private, so instances come only from PlayerConfigBuilder.build(); the fields are public and
     * non-final, so they can still change after construction.
     */
    private PlayerConfig2(PlayerConfigBuilder builder) {
        pid = builder.pid;
        signalFile = builder.signalFile;
        coreType = builder.coreType;
        userId = builder.userId;
        lessonId = builder.lessonId;
        needLog = builder.needLog;
    }

    public final static class PlayerConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These are the values used when a setter is skipped: empty strings and PlayerKind.ZYB.
         * Setters store null as given, over these defaults.
         */
        private String pid = "";
        private String signalFile = "";
        private PlayerKind coreType = PlayerKind.ZYB;
        private String userId = "";
        private String lessonId = "";
        private boolean needLog = false;

        public PlayerConfigBuilder setLessonId(String lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public PlayerConfigBuilder setSignalFile(String signalFile) {
            this.signalFile = signalFile;
            return this;
        }

        public PlayerConfigBuilder setCoreType(PlayerKind coreType) {
            this.coreType = coreType;
            return this ;
        }

        public PlayerConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PlayerConfigBuilder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public PlayerConfig2 build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27535, new Class[0], PlayerConfig2.class);
            if (result.isSupported) {
                return (PlayerConfig2)result.result;
            }
            return new PlayerConfig2(this);
        }

        public PlayerConfigBuilder setNeedLog(boolean isNeedLog) {
            needLog = isNeedLog;
            return this;
        }
    }

    /** Builds the config of a player that only needs the app id and the log switch. */
    public static final class Builder {
        private String appId = "";
        private boolean debugMode = false;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /** True writes the player's log. */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** The app id is the player's product id (pid). */
        public PlayerConfig2 build() {
            // Each call goes through a fresh PlayerConfigBuilder, so coreType is PlayerKind.ZYB
            // and userId, lessonId and signalFile are empty strings.
            return new PlayerConfigBuilder().setPid(appId).setNeedLog(debugMode).build();
        }
    }
}
