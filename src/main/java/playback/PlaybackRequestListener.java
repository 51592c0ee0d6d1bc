/*
 * Callbacks to report a resource status and hand off a network request.
 */
package playback;

import net.NetListener;
import net.NetRequest2;

public interface PlaybackRequestListener {
    void onStatus(String resourceId, String resolution, String tips);

    void onRequest(NetRequest2 request, NetListener listener);
}
