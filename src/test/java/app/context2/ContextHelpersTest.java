package app.context2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContextHelpersTest {

    @Test
    public void findsTheActivityBehindWrappersAndViews() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, ActivityUtils.getActivity(new ContextWrapper(new ContextWrapper(activity))));
        assertSame(activity, ActivityUtils.getActivityFromView(new View(activity)));
        assertNull(ActivityUtils.getActivity(RuntimeEnvironment.getApplication()));
        assertTrue(ActivityUtils.isContextInvalid(RuntimeEnvironment.getApplication()));
        assertFalse(ActivityUtils.isContextInvalid(activity));
        controller.destroy();
        assertTrue(ActivityUtils.isContextInvalid(activity));
    }

    static class Lesson {
        long lessonId;
        String name;
    }

    @Test
    public void jsonHelpersGiveNullOnBadTextAndWalkNonEmptyPairs() throws Exception {
        Lesson lesson = GsonHelper.fromJson3("{\"lessonId\":7,\"name\":\"math\"}", Lesson.class);
        assertEquals(7, lesson.lessonId);
        assertNull(GsonHelper.fromJson3("{broken", Lesson.class));
        assertNull(GsonHelper.fromJson3("", Lesson.class));

        final Map<String, String> seen = new LinkedHashMap<>();
        JsonIterator.forEachPair(new JSONObject("{\"a\":\"1\",\"b\":\"\",\"c\":2}"), new JsonIterator.KeyValueCallback() {
            @Override
            public void onStep(String key, String value) {
                seen.put(key, value);
            }
        });
        assertEquals(2, seen.size());
        assertEquals("2", seen.get("c"));
    }

    @Test
    public void onlyWebUrlsAreSignedOrOpenedInTheHybridContainer() {
        assertTrue(SchemeChecker.isSchemeValid("https://www.example.com/a?b=1"));
        assertFalse(SchemeChecker.isSchemeValid("app://router/page"));
        assertFalse(SchemeChecker.isHybridUrl(null));
        assertEquals("www.example.com", SchemeChecker.getHost("https://www.example.com/a"));
        assertEquals("", SchemeChecker.getHost("not a url"));
    }
}
