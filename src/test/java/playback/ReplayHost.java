package playback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.AppSetUp;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Test helper for the replay tests: sets up the app parts a replay page needs (base application,
 * key-value store, live helper, network pointed at the ApiServer stand-in) and starts a local HTTP
 * server that serves one HLS playlist at path. The caller stops the returned server.
 */
public final class ReplayHost {
    private ReplayHost() {
    }

    public static HttpServer start(ApiServer server, String path, byte[] playlist) throws IOException {
        AppSetUp.withServer(server);
        HttpServer videos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videos.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, playlist.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(playlist);
            }
        });
        videos.start();
        return videos;
    }

    /** Lets the replay play on (its clock runs 50 ms for each real 10 ms; progress comes once a real second) until shown holds. */
    public static void playUntil(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 1000 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("never came up", shown.getAsBoolean());
    }

    /**
     * Holds the replay's /playback/getplaybackinfo answer: the recording that info names (room,
     * video, file name...), first stage, unencrypted, at the given addresses in hd.
     */
    public static void holdPlaybackInfo(ApiServer server, JSONObject info, String... urls) throws JSONException {
        JSONArray urlList = new JSONArray();
        for (String url : urls) {
            urlList.put(url);
        }
        info.put("liveStage", 1).put("isEncryption", false)
                .put("url", new JSONArray().put(new JSONObject().put("resolution", "hd").put("urlList", urlList)));
        server.hold("/playback/getplaybackinfo", new JSONObject().put("playbackInfo", new JSONArray().put(info)));
    }
}
