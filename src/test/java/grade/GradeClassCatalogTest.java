package grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradeClassCatalogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gradeNamesComeFromTheAssetCatalog() {
        assertEquals("一年级", GradeClassCatalog.getGradeText(context, 11, null));
        assertEquals("初一", GradeClassCatalog.getGradeText(context, 2, null));
        assertEquals("小学", GradeClassCatalog.getGradeLabel(context, 1, null));
        assertEquals("其他", GradeClassCatalog.getGradeLabel(context, 999, null));
    }

    @Test
    public void primaryFlagDecidesWhichGradesAreHidden() {
        GradeClassCatalog upper = new GradeClassCatalog(context, false);
        assertNull(upper.getGradeNameById(11));
        assertNull(upper.getGradeNameById(61));
        assertEquals("小学", upper.getGradeNameById(1));

        GradeClassCatalog primary = new GradeClassCatalog(context, true);
        assertNull(primary.getGradeNameById(1));
        assertEquals("学前班", primary.getGradeNameById(61));
    }
}
