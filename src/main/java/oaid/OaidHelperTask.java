package oaid;

import android.text.TextUtils;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.doraemon.utils.CommonUtils;
import com.homework.launchmanager.task.LaunchTask;

/** Keeps the two saved OAID values in step: a raw OAID without its encrypted form gets it. */
public class OaidHelperTask extends LaunchTask {
    public OaidHelperTask() {
        super("OaidHelperTask");
    }

    @Override
    public void run() {
        String raw = LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_ORIGIN_VALUE);
        String encrypted = LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE);
        if (!TextUtils.isEmpty(raw) && TextUtils.isEmpty(encrypted)) {
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_VALUE, CommonUtils.getEncryptValue(raw));
        }
    }
}
