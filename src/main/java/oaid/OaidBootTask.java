package oaid;

import android.text.TextUtils;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.api.ApiCore;
import com.homework.launchmanager.task.LaunchTask;

/** At boot, requests carry the OAID saved by an earlier run until a fresh one is fetched. */
public class OaidBootTask extends LaunchTask {
    public OaidBootTask() {
        super("OaidBootTask");
    }

    @Override
    public int getProcessMode() {
        return PROCESS_ALL;
    }

    @Override
    public void run() {
        String saved = LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE);
        if (!TextUtils.isEmpty(saved)) {
            ApiCore.getInstance().setCksg2(saved);
        }
    }
}
