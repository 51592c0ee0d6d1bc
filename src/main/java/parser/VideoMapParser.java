package parser;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.common.net.model.v1.Videomap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reads the list of video maps that a playback screen is started with. */
public final class VideoMapParser {
    private VideoMapParser() {
    }

    /**
     * The video maps stored under key, looked up in the bundle extra bundleKey first and then in
     * the intent's own extras; null when neither holds a list.
     */
    public static List<Videomap> parseList(Intent intent, String key, String bundleKey) {
        if (intent == null) {
            return null;
        }
        Serializable value = null;
        Bundle bundle = intent.getBundleExtra(bundleKey);
        if (bundle != null) {
            value = bundle.getSerializable(key);
        }
        if (value == null) {
            value = intent.getSerializableExtra(key);
        }
        if (!(value instanceof List)) {
            return null;
        }
        List<Videomap> maps = new ArrayList<>();
        for (Object item : (List<?>) value) {
            if (item instanceof Videomap) {
                maps.add((Videomap) item);
            }
        }
        return maps;
    }
}
