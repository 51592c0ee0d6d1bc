package signininfo;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * One lesson's sign-in: the H5 page that shows it (its plugin id, page URL, name and size, and
 * whether it sits above the bottom space) and the data that the page is opened with.
 */
public class SignInInfo extends SelviFenParams {
    public int pluginId;
    public String pageUrl;
    public String url;
    public String name;
    public int width;
    public int height;
    public int screenWidth;
    public boolean bottomSpaceViewShow;
    public boolean isShown;
    public JSONObject data;

    public SignInInfo(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        super(activity, lessonId, courseId, type);
    }
}
