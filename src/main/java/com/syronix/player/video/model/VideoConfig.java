/*
 * Holds the settings for one video playback: a source URL plus options for split content, timing,
 * buffering, bitrate, retries, clarity and logging. VideoConfigBuilder is created with the URL,
 * collects the other values through chained setters, and build() copies them into a new
 * VideoConfig through the private constructor. The public fields from isUseAsync on have no setter
 * and are filled by assigning them on the built object. Once built, every field is public and
 * mutable, and arrays and maps stay shared by reference with the builder.
 */
package com.syronix.player.video.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.Map;

import app.api.ScaleMode;
import app.api.SplitContent;

public class VideoConfig {
    /**
     * Robust patch hook for toString: while it is null, PatchProxy reports the call unsupported
     * and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public SplitContent splitContent;
    public String signalFile;
    public int startPos;
    public ScaleMode scaleType;
    public boolean isNeedPrepare;
    public long timeUpdateInterval;
    public boolean useHardWare;
    public boolean useMillSecond;
    public boolean autoRetry = false;
    public boolean isMuted = false;
    public int maxBitrate = 0;
    public int minBitrate = 0;
    public int retryCount;
    public long timeoutMs;
    public Map<Long, Long> definitionUrls;

    public String definitionConfigString;

    /**
     * These initial values never survive construction, because the only constructor overwrites
     * them from the builder, whose defaults match. A new default must therefore be set in the
     * builder to take effect.
     */
    public boolean definitionGray = false;
    public ZmsEngineStreamDefinition definition = ZmsEngineStreamDefinition.DEFINITION_HIGH;

    public String backupUrl;
    public String fallbackUrl;

    public VideoSourceType videoType;
    public long bufferTime = 0;
    public long sessionId = 0;
    public long duration = 0;
    public long cacheSize = 0;
    public long preloadSize;
    public boolean enableLog = false;
    public String[] urls;
    public long[] segmentTimes;
    public String urlJsonString;
    public boolean rtcUseMelneZaSwitch = false;  // 开启rtc arc日志
    public int publishNewAdd = 0;
    public boolean lastFrameSwitch = false;  // 是否开启最后一帧
    /**
     * The constructor does not set any field from here down, so each keeps its Java default
     * (false, 0 or null) until a caller assigns it on the built object.
     */
    public boolean isUseAsync;
    public long cacheTime;
    public Map<Long, Long> aiPositionMap;
    public long hlsLivingStartTime;
    public boolean isHost;
    public long userId;
    public long roomId;
    public long lessonId;
    public int useSoundtouch;
    public String playerOptimizeUserId;
    public String playerOptimizeRoomId;
    public String apiServer;
    public String ntpServer;


    /**
     * Returns false when no SplitContent was given; otherwise returns its isSplit flag.
     */
    public boolean isSplitMixEnabled() {
        if (splitContent == null) {
            return false;
        }
        return splitContent.isSplit;

    }

    /**
     * Returns splitContent.mainSplitInfo, or null when no SplitContent was set.
     */
    public SplitContent.SplitInfo getSplitType(){
        if (splitContent == null) {
            return null;
        }
        return splitContent.mainSplitInfo;
    }

    /**
     * Returns splitContent.secondSplitInfo, or null when no SplitContent was set.
     */
    public SplitContent.SplitInfo getSplitSource(){
        if (splitContent == null) {
            return null;
        }
        return splitContent.secondSplitInfo;
    }

    @Override
    public String toString() {
        // When a loaded patch supports this method, its string is returned instead. Otherwise only
        // a subset of the fields is printed, and definition is printed through getDefinitionNo(),
        // so a definition set to null makes this throw NullPointerException.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27536, new Class[0], String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        return "VideoConfig{" +
                "url='" + url + '\'' +
                ", splitContent=" + splitContent +
                ", signalFile='" + signalFile + '\'' +
                ", startPos=" + startPos +
                ", scaleType=" + scaleType +
                ", isNeedPrepare=" + isNeedPrepare +
                ", timeUpdateInterval=" + timeUpdateInterval +
                ", useHardWare=" + useHardWare +
                ", useMillSecond=" + useMillSecond +
                ", urlJsonString=" + urlJsonString +
                ", definitionConfigString=" + definitionConfigString +
                ", definitionGray=" + definitionGray +
                ", definition=" + definition.getDefinitionNo() +
                ", rtcUseMelneZaSwitch=" + rtcUseMelneZaSwitch +
                ", puclishNewAdd=" + publishNewAdd +
                ", lastFrameSwitch=" + lastFrameSwitch +
                '}';
    }

    /**
     * Private, so every instance comes from VideoConfigBuilder.build(). Each assignment copies a
     * value or a reference: urls, segmentTimes, definitionUrls and splitContent stay the same
     * objects the caller passed in, so later edits to them show in the config.
     */
    private VideoConfig(VideoConfigBuilder builder) {
        url = builder.url;
        splitContent = builder.splitContent;
        signalFile = builder.signalFile;
        startPos = builder.startPos;
        timeoutMs = builder.timeoutMs;
        definitionUrls = builder.definitionUrls;
        scaleType = builder.scaleType;
        isNeedPrepare = builder.needPrepare;
        timeUpdateInterval = builder.timeUpdateInterval;
        useHardWare = builder.useHardWare;
        useMillSecond = builder.useMillSecond;
        videoType = builder.videoType;
        bufferTime = builder.bufferTime;
        duration = builder.duration;
        sessionId = builder.sessionId;
        cacheSize = builder.cacheSize;
        preloadSize = builder.preloadSize;
        enableLog = builder.enableLog;
        urls = builder.urls;
        segmentTimes = builder.segmentTimes;
        autoRetry = builder.autoRetry;
        isMuted = builder.isMuted;
        maxBitrate = builder.maxBitrate;
        minBitrate = builder.minBitrate;
        retryCount = builder.retryCount;
        urlJsonString = builder.urlJsonString;
        definitionConfigString = builder.definitionConfigString;
        definitionGray = builder.definitionGray;
        definition = builder.definition;
        // setBackupUrl writes definitionConfigString, so builder.backupUrl is non-null only if a
        // caller assigns that public builder field directly.
        backupUrl = builder.backupUrl;
        fallbackUrl = builder.fallbackUrl;
        rtcUseMelneZaSwitch = builder.rtcUseMelneZaSwitch;
        publishNewAdd = builder.publishNewAdd;
        lastFrameSwitch = builder.lastFrameSwitch;
    }


    /**
     * Mixes private fields, reached only through setters, with public fields that callers can also
     * assign directly. Every setter returns this, so calls chain. Each build() makes a new
     * VideoConfig from the current values, so one builder can produce several configs that share
     * any arrays or maps given to it.
     */
    public final static class VideoConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private SplitContent splitContent;
        private Map<Long, Long> definitionUrls;
        private String signalFile;
        private int startPos;
        private long timeoutMs;
        /**
         * These are the defaults a config gets when the matching setter is never called:
         * SCALE_TO_FIT, videoType UNKNOWN, DEFINITION_HIGH, and false or 0 for the flags, sizes
         * and times. signalFile, the arrays and the maps stay null.
         */
        private ScaleMode scaleType = ScaleMode.SCALE_TO_FIT;
        private boolean needPrepare = false;
        private long timeUpdateInterval;
        private boolean useHardWare = false;
        private boolean useMillSecond = false;
        private VideoSourceType videoType = VideoSourceType.UNKNOWN;
        private long bufferTime = 0;
        private long sessionId = 0;
        private long duration = 0;
        private long cacheSize = 0;
        private long preloadSize;
        private boolean enableLog = false;
        /**
         * The fields from here down are public, so they can be set on the builder without a
         * setter; build() still copies them into the config.
         */
        public String[] urls;
        public boolean autoRetry = false;
        public boolean isMuted = false;
        public int maxBitrate = 0;
        public int minBitrate = 0;
        public int retryCount;
        public long[] segmentTimes;
        public String urlJsonString;
        public String definitionConfigString;
        public boolean definitionGray = false;
        public ZmsEngineStreamDefinition definition = ZmsEngineStreamDefinition.DEFINITION_HIGH;
        public String backupUrl;
        public String fallbackUrl;
        public boolean rtcUseMelneZaSwitch = false;
        public int publishNewAdd = 0;
        public boolean lastFrameSwitch = false;

        /**
         * The URL is the only value the constructor requires; it is stored as given, with no null
         * or format check.
         */
        public  VideoConfigBuilder(String url) {
            this.url = url;
        }

        /**
         * Like setUrls and setSegmentTimes, this stores the caller's own object; nothing is copied
         * or checked for null.
         */
        public VideoConfigBuilder setDefinitionUrls(Map<Long, Long> definitionUrls) {
            this.definitionUrls = definitionUrls;
            return this;
        }

        public VideoConfigBuilder setStartPos(int position) {
            this.startPos = position;
            return this;
        }

        public VideoConfigBuilder setRtcUseMelneZaSwitch(boolean rtcUseMelneZaSwitch) {
            this.rtcUseMelneZaSwitch = rtcUseMelneZaSwitch;
            return this;
        }

        public VideoConfigBuilder setSegmentTimes(long[] segmentTimes) {
            this.segmentTimes = segmentTimes;
            return this;
        }
        public VideoConfigBuilder setTimeUpdateInterval(long timeUpdateInterval) {
            this.timeUpdateInterval = timeUpdateInterval;
            return this;
        }

        public VideoConfigBuilder setMuted(boolean muted) {
            isMuted = muted;
            return this;
        }

        public VideoConfigBuilder setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public VideoConfigBuilder setLastFrameSwitch(boolean lastFrameSwitch) {
            this.lastFrameSwitch = lastFrameSwitch;
            return this;
        }

        public VideoConfigBuilder setVideoType(VideoSourceType videoType) {
            this.videoType = videoType;
            return this;
        }

        public VideoConfigBuilder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public VideoConfigBuilder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public VideoConfigBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Null, which is also the default, makes isSplitMixEnabled false and makes both split
         * getters return null.
         */
        public VideoConfigBuilder setSplitContent(SplitContent splitInfo) {
            splitContent = splitInfo;
            return this;
        }

        public VideoConfigBuilder setSessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public VideoConfigBuilder setAutoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
            return this;
        }

        /**
         * The value given here is the clarity switch strategy, so it is kept as
         * definitionConfigString, which the players hand to the engine; backupUrl stays unset.
         */
        public VideoConfigBuilder setBackupUrl(String backupUrl) {
            this.definitionConfigString = backupUrl;
            return this;
        }

        public VideoConfigBuilder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }


        /**
         * Replaces the DEFINITION_HIGH default. Passing null makes VideoConfig.toString throw,
         * because it calls getDefinitionNo() on this value.
         */
        public VideoConfigBuilder setDefinition(ZmsEngineStreamDefinition definition) {
            this.definition = definition;
            return this;
        }

        public VideoConfigBuilder setScaleType(ScaleMode scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Stores the count as given; negative values are not rejected. The default is 0, because
         * the field has no initializer.
         */
        public VideoConfigBuilder setRetryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public VideoConfigBuilder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public VideoConfigBuilder setUrls(String[] urls) {
            this.urls = urls;
            return this;
        }

        public VideoConfigBuilder setDefinitionGray(boolean definitionGray) {
            this.definitionGray = definitionGray;
            return this;
        }

        public VideoConfigBuilder setUseMillSecond(boolean useMillSecond) {
            this.useMillSecond = useMillSecond;
            return this;
        }

        public VideoConfigBuilder setBufferTime(long bufferTime) {
            this.bufferTime = bufferTime;
            return this;
        }

        public VideoConfigBuilder setPublishNewAdd(int publishNewAdd) {
            this.publishNewAdd = publishNewAdd;
            return this;
        }

        public VideoConfigBuilder setMinBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public VideoConfigBuilder setUseHardWare(boolean useHardWare) {
            this.useHardWare = useHardWare;
            return this;
        }

        public VideoConfigBuilder setUrlJsonString(String urlJsonString) {
            this.urlJsonString = urlJsonString;
            return this;
        }

        public VideoConfigBuilder setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
            return this;
        }

        public VideoConfig build() {
            // If a loaded patch supports build(), the patch's VideoConfig is returned and this
            // builder's values are not used. Otherwise a new config is made from the current
            // values, so repeated calls give separate objects.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27537, new Class[0], VideoConfig.class);
            if (result.isSupported) {
                return (VideoConfig)result.result;
            }
            return new VideoConfig(this);
        }

        public VideoConfigBuilder setNeedPrepare(boolean needPrepare) {
            this.needPrepare = needPrepare;
            return this;
        }
    }
}
