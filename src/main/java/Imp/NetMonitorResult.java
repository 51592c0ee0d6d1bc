package Imp;

/**
 * What the network monitor knows about one finished request: its url, HTTP code, time taken and a
 * text summary that listeners log.
 */
public class NetMonitorResult {
    private final String url;
    private final int code;
    private final long costMillis;
    private final String extData;

    public NetMonitorResult(String url, int code, long costMillis, String extData) {
        this.url = url;
        this.code = code;
        this.costMillis = costMillis;
        this.extData = extData;
    }

    public String getUrl() {
        return url;
    }

    /** The summary of the request, "url=..., code=..., cost=...ms" plus the extra text if any. */
    public String getExtData() {
        StringBuilder sb = new StringBuilder();
        sb.append("url=").append(url).append(", code=").append(code).append(", cost=").append(costMillis).append("ms");
        if (extData != null && !extData.isEmpty()) {
            sb.append(", ").append(extData);
        }
        return sb.toString();
    }
}
