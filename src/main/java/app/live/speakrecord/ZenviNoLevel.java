/*
 * Maps three result levels to raw audio resources, each constant holding the resource id that
 * getRawId returns.
 */
package app.live.speakrecord;

import com.baidu.homework.R;
import com.meituan.robust.ChangeQuickRedirect;

public enum ZenviNoLevel {

    VOICE_REPEAT_EXCELLECT(R.raw.voice_repeat_excellent),
    VOICE_REPEAT_GOOD(R.raw.voice_repeat_good),
    VOICE_REPEAT_COME_ON(R.raw.voice_repeat_comeon);

    private int rawId;
    public static ChangeQuickRedirect changeQuickRedirect;

    ZenviNoLevel(int rawId) {
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }
}
