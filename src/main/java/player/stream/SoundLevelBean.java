/*
 * Pairs a stream id, which starts as an empty string rather than null, with a float sound level.
 * toString prints both as SoundLevelBean{streamID='…', soundLevel=…}.
 */
package player.stream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SoundLevelBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String streamID = "";
    public float soundLevel;


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27118, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final StringBuilder sb = new StringBuilder("SoundLevelBean{");
        sb.append("streamID='").append(streamID).append('\'');
        sb.append(", soundLevel=").append(soundLevel);
        sb.append('}');
        return sb.toString();
    }
}
