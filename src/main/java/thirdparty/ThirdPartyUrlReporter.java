package thirdparty;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.common.net.Net;

/** Tells an ad's third party that the ad was shown: a GET of its report url, answer ignored. */
public final class ThirdPartyUrlReporter {
    private ThirdPartyUrlReporter() {
    }

    public static void report(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Net.fetchRequestQueue().add(new StringRequest(Request.Method.GET, url, response -> {
        }, error -> {
        }));
    }
}
