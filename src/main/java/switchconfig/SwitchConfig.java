package switchconfig;

import android.text.TextUtils;

import com.baidu.homework.livecommon.config.ClassInOptSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-entry optimisation switches: the ClassInOptimizeCom switch must be on, and the
 * ClassInOptimizeConfig JSON must hold 1 under the key's name (e.g. {"classStep":1}).
 */
public class SwitchConfig {
    public enum SwitchKey {
        classStep,
        preDownload
    }

    protected SwitchConfig() {
    }

    /** Same answer for every lesson: the switches are the app's, not a room's. */
    public static boolean getSwitch(long courseId, long lessonId, SwitchKey key) {
        if (ClassInOptSwitch.classInOptConfig == null || ClassInOptSwitch.classInOptItem == null) {
            ClassInOptSwitch.loadClassInOptValues();
        }
        if (ClassInOptSwitch.classInOptItem == null || ClassInOptSwitch.classInOptItem.match != 1) {
            return false;
        }
        String config = ClassInOptSwitch.classInOptConfig;
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return new JSONObject(config).optInt(key.name(), 0) == 1;
        } catch (JSONException e) {
            return false;
        }
    }
}
