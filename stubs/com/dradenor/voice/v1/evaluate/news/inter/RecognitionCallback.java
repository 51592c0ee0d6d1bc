// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news.inter.RecognitionCallback):
// hears the recording and the results of one request.
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

public interface RecognitionCallback {
    void onReady();

    void onRecordStart(boolean started);

    void onRecordData(int length, byte[] data);

    void onRecordVolume(int volume);

    void onRecordStop();

    void onRecordError(int code, String message);

    void onResult(EvaluateResponse response) throws org.json.JSONException;

    void onResultV2(String result);

    void onReconnect();

    void onError(int code, String message);

    void onEnd();
}
