package patch;

import com.baidu.homework.common.statistics.StatisticsBase;

/** Records a click on the yes/no card as its stat event. */
public final class TypeCastPatch {
    private TypeCastPatch() {
    }

    public static void record(String eventCode) {
        StatisticsBase.onNlogStatEvent(eventCode);
    }
}
