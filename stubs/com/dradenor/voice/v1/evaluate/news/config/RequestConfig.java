// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news.config
// .RequestConfig): what one scoring or recognition request asks for, how its audio is recorded,
// and the scoring service's settings.
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.Constant;

import java.io.File;
import java.util.Map;

public class RequestConfig {
    public final Context context;
    public final ZybRequestConfig zybRequestConfig = new ZybRequestConfig();
    public final RecordConfig recordConfig = new RecordConfig();
    public boolean runZybEvaluator;
    private String from;
    private int operationType;
    private int scoreType;
    private String refText;
    private boolean logEnable;

    public RequestConfig(Context context) {
        this.context = context;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /** The scoring service's settings. */
    public static class ZybRequestConfig {
        private boolean useWebSocket;
        private String uid;
        private String cuid;
        private Map<String, Object> extraParams;
        private String bosBucket;
        private String bosDir;
        private String akString;
        private String evaluateUrl;
        private String webSocketUrl;

        public void setUseWebSocket(boolean useWebSocket) {
            this.useWebSocket = useWebSocket;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public void setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
        }

        public void setBosBucket(String bosBucket) {
            this.bosBucket = bosBucket;
        }

        public void setBosDir(String bosDir) {
            this.bosDir = bosDir;
        }

        public void setAkString(String akString) {
            this.akString = akString;
        }

        public void setEvaluateUrl(String evaluateUrl) {
            this.evaluateUrl = evaluateUrl;
        }

        public void setWebSocketUrl(String webSocketUrl) {
            this.webSocketUrl = webSocketUrl;
        }
    }

    /** How the audio is had. */
    public static class RecordConfig {
        public Constant.SourceTypeEnum sourceTpe = Constant.SourceTypeEnum.RECORDER;
        private File recordFile;

        public Constant.SourceTypeEnum getSourceTpe() {
            return sourceTpe;
        }

        public void setSourceTpe(Constant.SourceTypeEnum type) {
            sourceTpe = type;
        }

        public File getRecordFile() {
            return recordFile;
        }

        public void setRecordFile(File file) {
            recordFile = file;
        }
    }
}
