package com.baidu.homework.livecommon.emotion;

import com.baidu.homework.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat emotions: each has a code, a text written into messages as "[name]" and a picture.
 * emotionIdMap maps the panel position (0, 1, ...) to the code, emotionTextMap the code to its
 * text, emotionMap the upper-cased name to the picture, emotionResMap the code to the picture.
 */
public final class AssetPathResolver {
    private static final String[] NAMES = {
            "微笑", "大笑", "鼓掌", "点赞", "爱心", "加油",
            "疑问", "惊讶", "害羞", "思考", "再见", "OK"
    };
    private static final int[] PICTURES = {
            R.drawable.live_emotion_01, R.drawable.live_emotion_02, R.drawable.live_emotion_03,
            R.drawable.live_emotion_04, R.drawable.live_emotion_05, R.drawable.live_emotion_06,
            R.drawable.live_emotion_07, R.drawable.live_emotion_08, R.drawable.live_emotion_09,
            R.drawable.live_emotion_10, R.drawable.live_emotion_11, R.drawable.live_emotion_12
    };

    public static final Map<Integer, Integer> emotionIdMap;
    public static final Map<Integer, String> emotionTextMap;
    public static final Map<String, Integer> emotionMap;
    public static final Map<Integer, Integer> emotionResMap;

    static {
        Map<Integer, Integer> ids = new LinkedHashMap<>();
        Map<Integer, String> texts = new LinkedHashMap<>();
        Map<String, Integer> byName = new LinkedHashMap<>();
        Map<Integer, Integer> res = new LinkedHashMap<>();
        for (int i = 0; i < NAMES.length; i++) {
            int code = i + 1;
            ids.put(i, code);
            texts.put(code, "[" + NAMES[i] + "]");
            byName.put(NAMES[i].toUpperCase(), PICTURES[i]);
            res.put(code, PICTURES[i]);
        }
        emotionIdMap = Collections.unmodifiableMap(ids);
        emotionTextMap = Collections.unmodifiableMap(texts);
        emotionMap = Collections.unmodifiableMap(byName);
        emotionResMap = Collections.unmodifiableMap(res);
    }

    private AssetPathResolver() {
    }
}
