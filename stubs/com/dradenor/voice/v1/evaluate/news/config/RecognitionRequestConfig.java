// Stand-in for the maker's speech scoring library (com.dradenor.voice.v1.evaluate.news.config
// .RecognitionRequestConfig): one speech recognition request.
package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.news.inter.RecognitionCallback;

public class RecognitionRequestConfig extends RequestConfig {
    public RecognitionCallback recognitionCallback;

    public RecognitionRequestConfig(Context context) {
        super(context);
    }
}
