package com.baidu.homework.matrix;

import com.baidu.homework.R;

/** The rows of the more-settings page, as string ids in order, for a signed-in and a signed-out user. */
public final class AppMatrixConfig {
    private AppMatrixConfig() {
    }

    public static final int[] DATA_LIST_LOGIN = {
            R.string.app_mine_phone_modify,
            R.string.app_mine_modify_password,
            R.string.app_mine_authorized_website,
            R.string.ykn_eyesProtection,
            R.string.ykn_course_recommend,
            R.string.ykn_quick_login_switch,
            R.string.ykn_message_push,
            R.string.app_mine_new_version,
            R.string.app_setting_cache_clear,
            R.string.app_mine_repair_tools,
            R.string.app_mine_score_ok,
            R.string.app_zuoye_agreement,
            R.string.app_zuoye_privacy_permissions,
            R.string.ykn_privacy_browse_setting,
            R.string.ykn_third_sdk_collect_info,
            R.string.ykn_cancellation,
    };

    public static final int[] DATA_LIST_LOGOUT = {
            R.string.ykn_eyesProtection,
            R.string.app_mine_new_version,
            R.string.app_setting_cache_clear,
            R.string.app_mine_repair_tools,
            R.string.app_zuoye_agreement,
            R.string.app_zuoye_privacy_permissions,
            R.string.ykn_privacy_browse_setting,
            R.string.ykn_third_sdk_collect_info,
    };
}
