package app.zenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.zenvino.ZenviNoPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import live.test.voice.VoiceTestPresenter;
import selvifen.base.LessonType;

/** A replay's read-aloud question opens the panel with the text to read and its meaning. */
@RunWith(RobolectricTestRunner.class)
public class ZenviNoPanelTest {
    @Test
    public void theQuestionOpensThePanelWithItsText() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        List<Boolean> mutes = new ArrayList<>();
        ZenviNoPlugin plugin = new ZenviNoPlugin(new VoiceTestPresenter(activity, 22, 11, LessonType.PLAY_BACK), mutes::add);

        plugin.dispatchMessage(new JSONObject().put("exerciseId", 501).put("word", "apple").put("wordType", 1).put("desc", "苹果"));
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        TextView word = content.findViewById(R.id.zenvino_word);
        assertTrue(word.isShown());
        assertEquals("apple", word.getText().toString());
        assertEquals("苹果", ((TextView) content.findViewById(R.id.zenvino_desc)).getText().toString());
    }
}
