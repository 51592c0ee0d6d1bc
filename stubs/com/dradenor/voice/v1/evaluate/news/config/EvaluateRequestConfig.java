// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news.config
// .EvaluateRequestConfig): one pronunciation scoring request.
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;

public class EvaluateRequestConfig extends RequestConfig {
    public final EvaluateConfig evaluateConfig = new EvaluateConfig();
    public boolean isChinese;
    public EvaluateCallback evaluateCallback;
    private boolean realTimeMode;
    private boolean recordCompleteUpload;
    private boolean evaluateRecord;
    private String keyPoint;

    public EvaluateRequestConfig(Context context) {
        super(context);
    }

    public void setRealTimeMode(boolean realTimeMode) {
        this.realTimeMode = realTimeMode;
    }

    public void setRecordCompleteUpload(boolean recordCompleteUpload) {
        this.recordCompleteUpload = recordCompleteUpload;
    }

    public void setEvaluateRecord(boolean evaluateRecord) {
        this.evaluateRecord = evaluateRecord;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    /** What the score covers. */
    public static class EvaluateConfig {
        private int syllable;
        private int phdet;

        public void setSyllable(int syllable) {
            this.syllable = syllable;
        }

        public void setPhdet(int phdet) {
            this.phdet = phdet;
        }
    }
}
