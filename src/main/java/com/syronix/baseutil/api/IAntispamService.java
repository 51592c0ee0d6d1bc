package com.syronix.baseutil.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Signs requests for the server's anti-spam check.
 */
public interface IAntispamService {
    void init(Context context);

    String getRandomKeyFromBaseUtil();

    boolean isBaseUtilInitSuccess();

    String getSignFromBaseUtil(List<String> params);

    /**
     * Starts signing afresh; the map may carry the sign time ("kakorrhaphiophobia").
     */
    void resetAntispam(Map<String, String> params);
}
