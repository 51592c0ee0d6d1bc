package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.Attentionlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Followed-teacher rows: name, subject, hours and a rating rounded up to half stars. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListAdapterTest {

    private static Attentionlist.TeacherListItem teacher(String name, String star) {
        Attentionlist.TeacherListItem item = new Attentionlist.TeacherListItem();
        item.teacherName = name;
        item.subject = "数学";
        item.classTime = 12;
        item.starCnt = star;
        return item;
    }

    @Test
    public void rowsShowTheTeacherAndRoundTheRatingUpToHalfStars() {
        BaseApplication.getBaseApplication().onCreateInit();
        TeacherListAdapter adapter = new TeacherListAdapter(RuntimeEnvironment.getApplication(), R.layout.live_teacher_item);
        adapter.setData(Arrays.asList(teacher("王", "4.1"), teacher("李", "4.0")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        assertEquals("王老师", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("数学", ((TextView) first.findViewById(R.id.teach_subject)).getText().toString());
        assertEquals("已上课12小时", ((TextView) first.findViewById(R.id.class_hour)).getText().toString());
        assertEquals("4.1星", ((TextView) first.findViewById(R.id.abstract_star)).getText().toString());
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.rating)).getRating(), 0f);

        View second = adapter.getView(1, null, parent);
        assertEquals(4.0f, ((RatingBar) second.findViewById(R.id.rating)).getRating(), 0f);
    }
}
