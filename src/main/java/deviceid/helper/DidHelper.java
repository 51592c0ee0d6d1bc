package deviceid.helper;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import deviceid.DidInfo;
import deviceid.core.DeviceIdHelper;

/**
 * Works out the did: a digest of the app id and the stored device id, so that one install keeps
 * one did per app. The result is kept in DeviceIdHelper and handed to the callback.
 */
public final class DidHelper {
    private static final DidHelper INSTANCE = new DidHelper();

    private String appId = "";
    private String uid = "";

    public interface DidCallback {
        void onDid(Context context, DidInfo didInfo);
    }

    public static DidHelper getInstance() {
        return INSTANCE;
    }

    public DidHelper init(String appId, String uid) {
        this.appId = appId == null ? "" : appId;
        this.uid = uid == null ? "" : uid;
        return this;
    }

    public void fetchDid(Context context, DidCallback callback) {
        String deviceId = device.info.DeviceIdHelper.getDeviceId(context);
        DidInfo info = new DidInfo(digest(appId + "|" + deviceId), appId, uid);
        DeviceIdHelper.setDid(info.getDid());
        if (callback != null) {
            callback.onDid(context, info);
        }
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
