package arcandroid;

import java.util.Map;

/** Uploads a log archive with the values that describe it (user, room, log type, ...). */
public interface ChatDanmuPlugin {
    void uploadFile(String filePath, Map<String, String> extraParams);
}
