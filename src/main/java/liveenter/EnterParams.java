package liveenter;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

import lessoninfo.PageModel;

/**
 * A live lesson's download page and the room it enters: the room (course) and lesson, the files
 * to download first, where the entry came from, and whether the lecture comes in slices.
 */
public class EnterParams extends PageModel {
    public static final String EXTRA_DOWN_INFO = "roomDownInfoList";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_LECTURE_SWITCH = "lectureSwitch";

    public long roomId;
    public RoomDownInfoList roomDownInfoList;
    public String from;
    public boolean lectureSwitch;

    public static Intent createIntent(Context context, Class<?> page, long roomId, long lessonId,
                                      RoomDownInfoList downInfoList, String from, boolean lectureSwitch) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_COURSE_ID, roomId);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_DOWN_INFO, downInfoList);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LECTURE_SWITCH, lectureSwitch);
        return intent;
    }

    @Override
    protected void readFrom(Intent intent) {
        super.readFrom(intent);
        if (intent == null) {
            return;
        }
        roomId = courseId;
        roomDownInfoList = (RoomDownInfoList) intent.getSerializableExtra(EXTRA_DOWN_INFO);
        from = intent.getStringExtra(EXTRA_FROM);
        lectureSwitch = intent.getBooleanExtra(EXTRA_LECTURE_SWITCH, false);
    }
}
