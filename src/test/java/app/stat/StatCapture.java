package app.stat;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.statistics.IStatisticsProxy;
import com.baidu.homework.common.statistics.StatisticsBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: stands where the app's nlog proxy stands and keeps the events that reach it. */
public final class StatCapture implements IStatisticsProxy {
    public final List<String> names = new ArrayList<>();
    public final List<List<String>> values = new ArrayList<>();

    public static StatCapture install() {
        StatCapture capture = new StatCapture();
        StatisticsBase.init(RuntimeEnvironment.getApplication(), capture);
        return capture;
    }

    public static void uninstall() {
        StatisticsBase.init(RuntimeEnvironment.getApplication(), null);
    }

    /** The value after key in the event's pairs, or null. */
    public String valueOf(int event, String key) {
        List<String> v = values.get(event);
        for (int i = 0; i + 1 < v.size(); i += 2) {
            if (key.equals(v.get(i))) {
                return v.get(i + 1);
            }
        }
        return null;
    }

    @Override
    public void onNlogStatEvent(String key) {
        onNlogStatEvent(key, new String[0]);
    }

    @Override
    public void onNlogStatEvent(String key, String value) {
        onNlogStatEvent(key, new String[]{value});
    }

    @Override
    public void onNlogStatEvent(String key, String... vars) {
        names.add(key);
        values.add(Arrays.asList(vars));
    }

    @Override
    public void onPause(Fragment page) {
    }

    @Override
    public void onResume(Fragment page) {
    }

    @Override
    public boolean enablePerformanceLog() {
        return false;
    }
}
