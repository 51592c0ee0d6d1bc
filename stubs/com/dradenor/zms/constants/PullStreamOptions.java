// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.PullStreamOptions): how a
// stream is pulled and played.
package com.dradenor.zms.constants;

import com.dradenor.zms.callback.MediaSideInfoListener;

import java.util.Map;

public class PullStreamOptions {
    public String protocol;
    public String cdnUrl;
    public String[] cdnUrlList;
    public long cacheTime;
    public Map<Long, Long> aiPositionMap;
    public long[] aiPositionVector;
    public long hlsLivingStartTime;
    public String m3u8DirPath;
    public boolean cacheEnable;
    public long startPos;
    public String urlJsonString;
    public String definitionConfigString;
    public boolean definitionGray;
    public ZmsEngineStreamDefinition definitionNo = ZmsEngineStreamDefinition.DEFINITION_HIGH;
    public boolean isHost;
    public boolean prepareCache;
    public int maxCacheFileCount;
    public boolean hasVideo = true;
    public boolean mediaInfoReliable;
    public MediaSideInfoListener mediaSideInfoListener;
    public boolean meetingMode;
}
