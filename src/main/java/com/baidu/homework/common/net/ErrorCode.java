package com.baidu.homework.common.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The error of a request: the server's errNo with its text, or a negative number for a failure
 * on the client's side. valueOf gives the one constant of a known number, so callers compare
 * codes with ==.
 */
public class ErrorCode {
    private static final Map<Integer, ErrorCode> KNOWN = new HashMap<>();

    public static final ErrorCode SUCCESS = define(0, "成功");
    public static final ErrorCode PARAM_ERROR = define(1, "参数错误");
    public static final ErrorCode USER_NOT_LOGIN = define(3, "用户未登录");
    public static final ErrorCode ANTISPAM_SIGNERR = define(5, "签名错误");
    public static final ErrorCode LOGOUT_ERROR = define(12, "登录已失效，请重新登录");
    public static final ErrorCode LOGOUT_LOGIN_ERROR = define(13, "登录失败，请重新登录");
    public static final ErrorCode PASSWORD_CHECK_ERRROR = define(20008, "密码错误");
    public static final ErrorCode UPDATE_NAME_DAILY_ERROR = define(20013, "今天已经修改过昵称了");

    public static final ErrorCode CLIENT_NO_NETWORK_EXCEPTION = define(-1, "网络连接失败，请检查网络");
    public static final ErrorCode CLIENT_NET_EXCEPTION = define(-2, "网络异常，请稍后再试");
    public static final ErrorCode CLIENT_TIMEOUT_EXCEPTION = define(-3, "网络超时，请稍后再试");
    public static final ErrorCode CLIENT_PARSE_EXCEPTION = define(-4, "数据解析失败");
    public static final ErrorCode CLIENT_PB_PARSE_EXCEPTION = define(-5, "数据解析失败");
    public static final ErrorCode CLIENT_OOM_EXCEPTION = define(-6, "内存不足");
    public static final ErrorCode CLIENT_SSL_EXCEPTION = define(-7, "安全连接失败");
    public static final ErrorCode CLIENT_UNKNOWN_EXCEPTION = define(-100, "未知错误");

    private final int errorNo;
    private final String errorInfo;

    private ErrorCode(int errorNo, String errorInfo) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
    }

    private static ErrorCode define(int errorNo, String errorInfo) {
        ErrorCode code = new ErrorCode(errorNo, errorInfo);
        KNOWN.put(errorNo, code);
        return code;
    }

    /** The constant of a known number, else a new code that carries the server's text. */
    public static ErrorCode valueOf(int errorNo, String errorInfo) {
        ErrorCode known = KNOWN.get(errorNo);
        return known != null ? known : new ErrorCode(errorNo, errorInfo == null ? "" : errorInfo);
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The text the server sent with the error. */
    public String getRemoteErrMsg() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "ErrorCode[" + errorNo + ", " + errorInfo + "]";
    }
}
