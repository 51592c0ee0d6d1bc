package device.info;

/**
 * Fields start empty or zero, so a fresh instance never formats as "null" in the checksum. Setters
 * store values unchecked, including null.
 */
public class DeviceInfo {
    public String cachedValue = "";
    public String deviceKey = "";
    public long createTime = 0;
    public String serialId = "";
    public long checksum = 0;
    public String deviceId = "";

    /**
     * A setter called after the checksum is stored leaves it stale, which is why DeviceInfoCache
     * sets it last.
     */
    public void setCachedValue(String str) {
        this.cachedValue = str;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setSerialId(String str) {
        this.serialId = str;
    }

    public void setChecksum(long j) {
        this.checksum = j;
    }

    public void setCreateTime(long j) {
        this.createTime = j;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceKey(String str) {
        this.deviceKey = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getSerialId() {
        return this.serialId;
    }

    public String getCachedValue() {
        return this.cachedValue;
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }
}
