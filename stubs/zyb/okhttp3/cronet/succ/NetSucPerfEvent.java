// Stand-in for the maker's request-success record (zyb.okhttp3.cronet.succ.NetSucPerfEvent): for
// one host, how many requests were made and how many succeeded, with the record format's version
// and the time the record was made.
package zyb.okhttp3.cronet.succ;

public class NetSucPerfEvent {
    /** Version of this record's layout, reported with each record. */
    public static final String RECORD_VERSION = "1";

    private String host;
    private int total;
    private int suc;
    private String recordVersion = RECORD_VERSION;
    private long insertTime;

    /** One request to a host: a total of one, and one success if it succeeded. */
    public static NetSucPerfEvent create(String host, boolean success) {
        NetSucPerfEvent event = new NetSucPerfEvent();
        event.host = host;
        event.total = 1;
        event.suc = success ? 1 : 0;
        event.insertTime = System.currentTimeMillis();
        return event;
    }

    public String getHost() {
        return host;
    }

    public int getTotal() {
        return total;
    }

    public int getSuc() {
        return suc;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public long getInsertTime() {
        return insertTime;
    }
}
