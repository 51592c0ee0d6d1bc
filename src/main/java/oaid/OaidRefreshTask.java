package oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.api.ApiCore;
import com.dradenor.doraemon.utils.CommonUtils;
import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidHelper;
import com.dradenor.oaid.OaidResult;
import com.homework.launchmanager.task.LaunchTask;

/**
 * The live process asks the provider for the OAID again (the main process does it in its own
 * start task) and saves it, raw and encrypted, as the main process does.
 */
public class OaidRefreshTask extends LaunchTask {
    public OaidRefreshTask() {
        super("OaidRefreshTask");
    }

    @Override
    public int getProcessMode() {
        return PROCESS_LIVE;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        Context context = BaseApplication.getApplication();
        OaidHelper.getOaidProvider().request(context, new OaidCallack() {
            @Override
            public void onComplete(OaidResult result) {
                if (!result.isSupported() || TextUtils.isEmpty(result.getOAID())) {
                    return;
                }
                String encrypted = CommonUtils.getEncryptValue(result.getOAID());
                ApiCore.getInstance().setCksg2(encrypted);
                LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_ORIGIN_VALUE, result.getOAID());
                LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_VALUE, encrypted);
            }
        });
    }
}
