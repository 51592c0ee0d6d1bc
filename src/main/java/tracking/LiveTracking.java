package tracking;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stat events of the video pages: each carries where the user came from (fr, lastfrom), the
 * page's module and position codes, and extra key/value pairs.
 */
public final class LiveTracking {
    public static final String POSITION_KEY = "position";
    public static final String TAG_KEY = "tagId";
    public static final String SKU_KEY = "skuId";

    private LiveTracking() {
    }

    public static void logEvent(String event, String fr, String lastFrom, String module, String position, String... extras) {
        List<String> params = new ArrayList<>(Arrays.asList("fr", fr, "lastfrom", lastFrom, "module", module, "pos", position));
        if (extras != null) {
            params.addAll(Arrays.asList(extras));
        }
        StatisticsBase.onNlogStatEvent(event, params.toArray(new String[0]));
    }
}
