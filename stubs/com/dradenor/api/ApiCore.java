// Stand-in for the maker's passport client (com.dradenor.api.ApiCore): each call is one request to
// the app's passport paths (/session/submit/...) sent through the app's own Net, its answer handed
// to the callback and its failure to the error listener.
package com.dradenor.api;

import android.content.Context;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.api.entity.TokenLoginStatus;

import java.util.HashMap;
import java.util.Map;

public final class ApiCore {
    private static final ApiCore INSTANCE = new ApiCore();
    /** The device signature the passport checks, once the app has one. */
    private volatile String cksg = "";

    private ApiCore() {
    }

    public static ApiCore getInstance() {
        return INSTANCE;
    }

    public void setCksg2(String value) {
        cksg = value == null ? "" : value;
    }

    public void tokenLoginGetToken(Context context, String phone, int type, String extra,
                                   ResultCallback<TokenLoginGetTokenStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/tokenlogintoken", TokenLoginGetTokenStatus.class,
                params("phone", phone, "type", type, "extra", extra), callback, errorListener);
    }

    public void tokenLogin(Context context, String phone, String token, int type, String extra, String fr,
                           ResultCallback<TokenLoginStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/tokenlogin", TokenLoginStatus.class,
                params("phone", phone, "token", token, "type", type, "extra", extra, "fr", fr), callback, errorListener);
    }

    /** Logs in with the phone number and the password's double MD5. */
    public void sessionLogin(Context context, String phone, String password,
                             ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/login", CommonStatus.class,
                params("phone", phone, "password", password), callback, errorListener);
    }

    public void logout(Context context, ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/logout", CommonStatus.class, params(), callback, errorListener);
    }

    /** Renews the session that the request's cookie carries. */
    public void reLogin(Context context, ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/relogin", CommonStatus.class, params(), callback, errorListener);
    }

    /** Sends the SMS code that a password change needs. */
    public void passwordToken(Context context, String phone, int type,
                              ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/passwordtoken", CommonStatus.class,
                params("phone", phone, "type", type), callback, errorListener);
    }

    /** Sets a new password (double MD5) with the SMS code, or with the old password when that is given. */
    public void passwordSet(Context context, String phone, String password, String token, String oldPassword,
                            int isLogin, int type, ResultCallback<CommonStatus> callback,
                            Net.ErrorListener errorListener) {
        send(context, "/session/submit/passwordset", CommonStatus.class,
                params("phone", phone, "password", password, "token", token, "oldPassword", oldPassword,
                        "isLogin", isLogin, "type", type), callback, errorListener);
    }

    public void checkPhoneStatus(Context context, String phone,
                                 ResultCallback<CheckPhoneStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/checkphonestatus", CheckPhoneStatus.class,
                params("phone", phone), callback, errorListener);
    }

    /** Sends the SMS code that binding a new phone number needs. */
    public void sendPhoneToken(Context context, String phone, int type,
                               ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/phonetoken", CommonStatus.class,
                params("phone", phone, "type", type), callback, errorListener);
    }

    /** Binds the account to a new phone number with its SMS code. */
    public void userPhoneSet(Context context, String phone, String token, String appealId,
                             ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/session/submit/phoneset", CommonStatus.class,
                params("phone", phone, "token", token, "appealId", appealId), callback, errorListener);
    }

    private Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        if (!cksg.isEmpty()) {
            map.put("cksg", cksg);
        }
        return map;
    }

    private <T> void send(Context context, String path, Class<T> answer, final Map<String, Object> params,
                          final ResultCallback<T> callback, final Net.ErrorListener errorListener) {
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        };
        input.__url = path;
        input.__aClass = answer;
        input.__method = 1;
        Net.post(context, input, new Net.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }
}
