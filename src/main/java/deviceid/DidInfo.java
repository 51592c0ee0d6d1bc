package deviceid;

/** The did of this install for one app and user. */
public class DidInfo {
    private final String did;
    private final String appId;
    private final String uid;

    public DidInfo(String did, String appId, String uid) {
        this.did = did;
        this.appId = appId;
        this.uid = uid;
    }

    public String getDid() {
        return did;
    }

    @Override
    public String toString() {
        return "DidInfo{did=" + did + ", appId=" + appId + ", uid=" + uid + "}";
    }
}
