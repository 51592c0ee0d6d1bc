package lessonrecommend;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.lessonrecommend.LessonRecommendPlugin;

import org.json.JSONObject;

/**
 * The teacher's lesson recommendation (31011: title and url, status 0 takes it back) for the
 * room's recommend plugin.
 */
public class LessonRecommendHandler extends SignalConsumer {
    public static final int SIGN_NO_LESSON_RECOMMEND = 31011;
    private static final int[] REGISTER_CODES = {SIGN_NO_LESSON_RECOMMEND};

    private final LessonRecommendPlugin plugin;

    public LessonRecommendHandler(LessonRecommendPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return REGISTER_CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIGN_NO_LESSON_RECOMMEND || data == null || plugin == null) {
            return;
        }
        if (data.optInt("status", 1) == 0) {
            plugin.hide();
        } else {
            plugin.show(data.optString("title"), data.optString("url"));
        }
    }
}
