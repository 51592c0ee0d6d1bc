package netrequest;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import live.netrequest.NetRequests;

/** Posts a request of the live pages through {@link NetRequests}, with its logs and params. */
public final class NetRequest2 {
    private NetRequest2() {
    }

    public static <T> Request<?> post(Context context, InputBase input, Net.SuccessListener<T> success, Net.ErrorListener error) {
        return NetRequests.post(context, input, success, error);
    }

    /**
     * With shouldCache the answer may be kept for a later identical request; NetRequests keeps no
     * answers, so every request goes to the server.
     */
    public static <T> Request<?> postRequest(Context context, InputBase input, Net.SuccessListener<T> success, Net.ErrorListener error,
                                             boolean shouldCache) {
        return NetRequests.post(context, input, success, error);
    }

    public static <T> Request<?> request(Context context, InputBase input, Net.SuccessListener<T> success, Net.ErrorListener error) {
        return NetRequests.post(context, input, success, error);
    }
}
