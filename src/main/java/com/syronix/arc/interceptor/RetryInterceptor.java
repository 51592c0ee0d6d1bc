package com.syronix.arc.interceptor;

import java.io.IOException;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/**
 * Sends a log upload again when it fails: up to two more tries after a network error or an answer
 * that is not 2xx. The last answer (or error) is the one handed back.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRIES = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException lastError = null;
        for (int attempt = 0; attempt <= MAX_RETRIES; attempt++) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || attempt == MAX_RETRIES) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                lastError = e;
            }
        }
        throw lastError;
    }
}
