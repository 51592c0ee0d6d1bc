// Stand-in for the maker's addition to Volley (com.android.volley.rhwhc_2): a server's answer as
// Volley's NetworkResponse, with its status code under the short name callers read.
package com.android.volley;

import java.util.Map;

public class rhwhc_2 extends NetworkResponse {
    /** The HTTP status code. */
    public final int __od;

    public rhwhc_2(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        super(statusCode, data, headers, notModified);
        this.__od = statusCode;
    }
}
