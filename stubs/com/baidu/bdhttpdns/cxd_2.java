// Stand-in for Baidu's HTTP DNS SDK (com.baidu.bdhttpdns.cxd_2), under the short names its caller
// uses: the result of one lookup: its status, where it came from and the addresses.
package com.baidu.bdhttpdns;

import java.util.ArrayList;

public class cxd_2 {

    /** Whether the lookup gave addresses. */
    public enum Status {
        STATUS_OK,
        STATUS_FAILED
    }

    /** Where the addresses came from. */
    public enum cxd_3 {
        RESOLVE_NONE,
        RESOLVE_FROM_DNS,
        RESOLVE_FROM_HTTPDNS_CACHE,
        RESOLVE_FROM_HTTPDNS_EXPIRED_CACHE,
        RESOLVE_FROM_DNS_CACHE
    }

    private final Status status;
    private final cxd_3 type;
    private final ArrayList<String> addresses;

    cxd_2(Status status, cxd_3 type, ArrayList<String> addresses) {
        this.status = status;
        this.type = type;
        this.addresses = addresses;
    }

    /** The status. */
    public Status cxd() {
        return status;
    }

    /** Where the addresses came from. */
    public cxd_3 l966() {
        return type;
    }

    /** The IPv4 addresses. */
    public ArrayList<String> __od() {
        return addresses;
    }
}
