package dravivex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardBlockRendererTest {

    private static Indexoperatedata dataWithCards(int count) {
        Indexoperatedata data = new Indexoperatedata();
        data.banCourseCardBlock.blockTitle = "本期主打";
        for (int i = 0; i < count; i++) {
            Indexoperatedata.SpecialCardBlock.CardListItem item = new Indexoperatedata.SpecialCardBlock.CardListItem();
            item.tagId = 100 + i;
            item.courseType = "course " + i;
            data.banCourseCardBlock.cardList.add(item);
        }
        return data;
    }

    @Test
    public void showsFiveCardsUntilSeeMoreIsPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TextView(activity);
        LinearLayout container = new LinearLayout(activity);

        new CardBlockRenderer().renderCommonBanCards(activity, title, container, dataWithCards(7), 0, 0);

        assertEquals("本期主打", title.getText().toString());
        // five cards and the "see more" button
        assertEquals(6, container.getChildCount());
        assertEquals("course 0", ((TextView) container.getChildAt(0).findViewById(R.id.common_ban_v4_title)).getText().toString());
        assertEquals(View.GONE, container.getChildAt(4).findViewById(R.id.common_card_bottom_space).getVisibility());

        TextView seeMore = container.getChildAt(5).findViewById(R.id.live_index_oc_center_seemore);
        seeMore.performClick();

        assertEquals(8, container.getChildCount());
        assertEquals(View.GONE, seeMore.getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(4).findViewById(R.id.common_card_bottom_space).getVisibility());
        assertEquals("course 6", ((TextView) container.getChildAt(7).findViewById(R.id.common_ban_v4_title)).getText().toString());
    }

    @Test
    public void anEmptyTitleHidesTheBlock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TextView(activity);
        LinearLayout container = new LinearLayout(activity);
        Indexoperatedata data = dataWithCards(3);
        data.banCourseCardBlock.blockTitle = "";

        new CardBlockRenderer().renderCommonBanCards(activity, title, container, data, 0, 0);

        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
