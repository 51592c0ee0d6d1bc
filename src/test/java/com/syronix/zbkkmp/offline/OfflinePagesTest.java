package com.syronix.zbkkmp.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.kmp.present.KmpOfflineCoursePresent;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.base.ViewContainer;
import com.tencent.kuikly.core.manager.BridgeManager;
import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.module.NotifyModule;
import com.tencent.kuikly.core.pager.Pager;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;
import com.tencent.kuikly.core.views.CheckBoxView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** The offline-cache Kuikly pages, opened by name as the app's host opens them. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePagesTest {
    private Activity activity;

    /** Opens [pageName] the way KmpOfflineCoursePresent does (its base registers the pages). */
    private Pager open(String pageName, Map<String, Object> data) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        KuiklyRenderViewBaseDelegator delegator = new KuiklyRenderViewBaseDelegator();
        new KmpOfflineCoursePresent(pageName, activity, delegator, container);
        delegator.onAttach(container, "", pageName, data);
        return PagerManager.INSTANCE.getPager(BridgeManager.INSTANCE.getCurrentPageId());
    }

    private static void collect(DeclarativeBaseView<?, ?> view, List<DeclarativeBaseView<?, ?>> all) {
        all.add(view);
        if (view instanceof ViewContainer) {
            for (DeclarativeBaseView<?, ?> child : ((ViewContainer<?, ?>) view).getChildren()) collect(child, all);
        }
    }

    public static List<DeclarativeBaseView<?, ?>> views(Pager page) {
        List<DeclarativeBaseView<?, ?>> all = new ArrayList<>();
        collect(page, all);
        return all;
    }

    public static List<String> texts(Pager page) {
        List<String> texts = new ArrayList<>();
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            Object text = v.getAttr().getProps().get("text");
            if (text != null) texts.add(text.toString());
        }
        return texts;
    }

    public static DeclarativeBaseView<?, ?> withText(Pager page, String text) {
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (text.equals(v.getAttr().getProps().get("text"))) return v;
        }
        throw new AssertionError("no view shows " + text + " in " + texts(page));
    }

    private static List<String> listen(Pager page, String event, String key) {
        List<String> got = new ArrayList<>();
        NotifyModule notify = page.acquireModule(NotifyModule.MODULE_NAME);
        notify.addNotify(event, data -> {
            got.add(data == null ? "" : data.optString(key, ""));
            return Unit.INSTANCE;
        });
        return got;
    }

    @Test
    public void coursePageListsCachedCoursesAndDeletesTheSelectedOnes() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlinePageData", "[{\"courseTag\":\"语文\",\"courseName\":\"秋季班\",\"courseDateTitle\":\"9月1日开课\","
                + "\"spaceCount\":\"1.2M\",\"spaceLong\":1258291,\"courseId\":7,\"videoInfos\":[{\"videoName\":\"第1讲\","
                + "\"subTitle\":\"\",\"courseId\":7,\"state\":4,\"lessonIndex\":1,\"resourceId\":\"r1\",\"playProgress\":0,"
                + "\"teacherInfo\":{\"mainTeacherTitle\":\"主讲\",\"assistTeacherTitle\":\"辅导\","
                + "\"mainTeacherList\":[{\"teacherName\":\"王老师\",\"teacherAvatar\":\"\"}],"
                + "\"assistTeacherList\":[{\"teacherName\":\"李老师\",\"teacherAvatar\":\"http://127.0.0.1/a.png\"}]}}]}]");
        data.put("availableSpace", "10G");
        data.put("alreadyUseSpace", "1.2M");
        data.put("receiveDownFirstResumeParamsState", 101);
        data.put("receiveDownFirstResumeParamsCount", 2);
        Pager page = open("KmpOfflineCourse", data);

        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("秋季班"));
        assertTrue(texts.contains("王老师"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("已暂停"));
        assertTrue(texts.contains("正在下载（2）"));
        assertTrue(texts.contains("10G"));
        assertFalse(texts.contains("暂无离线课程"));
        // the assistant's avatar is the address the host sent
        boolean avatar = false;
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            avatar |= "http://127.0.0.1/a.png".equals(v.getAttr().getProps().get("src"));
        }
        assertTrue(avatar);

        // manage: check boxes and the select bar come; select the course, then delete
        withText(page, "管理").getEvent().onFireEvent("click", null);
        CheckBoxView box = null;
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (v instanceof CheckBoxView && box == null) box = (CheckBoxView) v;
        }
        assertNotNull(box);
        List<String> selected = listen(page, "notifyBottomOffline", "selectCount");
        box.getEvent().onFireEvent("checkedDidChanged", true);
        assertEquals("[1]", selected.toString());
        List<String> deleted = listen(page, "offlinePageDelete", "offlinePageDeleteParams");
        withText(page, "删除").getEvent().onFireEvent("click", null);
        assertEquals("[[7]]", deleted.toString());
    }

    @Test
    public void coursePageWithNoCourseShowsTheEmptyState() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlinePageData", "[]");
        Pager page = open("KmpOfflineCourse", data);
        assertTrue(texts(page).contains("暂无离线课程"));
    }

    @Test
    public void lessonPickerPostsTheTappedLessonAndOpensTheCoursePage() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlineSelectPageData", "[{\"lessonName\":\"第1讲 春\",\"subTitle\":\"9月1日\",\"state\":0,\"lessonId\":11}]");
        Pager page = open("OfflineLessonSelectList", data);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("第1讲 春"));
        assertTrue(texts.contains("选择下载章节"));
        assertTrue(texts.contains("全部下载"));

        List<String> tapped = listen(page, "downSelectItemClick", "lessonId");
        DeclarativeBaseView<?, ?> row = withText(page, "第1讲 春");
        while (!row.getEvent().onFireEvent("click", null)) row = row.getParent();
        assertEquals("[11]", tapped.toString());

        withText(page, "查看下载").getEvent().onFireEvent("click", null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("KmpOfflineCourse", next.getStringExtra("pageName"));
    }

    @Test
    public void downloadingPageListsTheHostsDownloadsAndDeletesTheCheckedOnes() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlineLoadingPageData", "[{\"videoName\":\"第2讲 夏\",\"subTitle\":\"12M/30M\",\"resourceId\":\"r2\","
                + "\"state\":3,\"kmpPercent\":40},{\"videoName\":\"第3讲 秋\",\"subTitle\":\"5M/20M\",\"resourceId\":\"r3\","
                + "\"state\":6,\"kmpPercent\":25}]");
        Pager page = open("KmpOfflineLoading", data);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("第2讲 夏"));
        assertTrue(texts.contains("25%"));
        assertFalse(texts.contains("删除"));
        // the host's progress for one download
        KRNotifyModuleKt.sendKuiklyEvent(activity, "offlineLoadingData", new JSONObject(Collections.singletonMap(
                "offlineLoadingDataParams", "[{\"resourceId\":\"r3\",\"kmpPercent\":60}]")));
        assertTrue(texts(page).toString(), texts(page).contains("60%"));
        assertTrue(texts(page).contains("第3讲 秋"));

        // a tap outside managing asks the host to pause or resume that download
        List<String> tapped = listen(page, "downLoadingItemClick", "resourceId");
        DeclarativeBaseView<?, ?> row = withText(page, "第2讲 夏");
        while (!row.getEvent().onFireEvent("click", null)) row = row.getParent();
        assertEquals("[r2]", tapped.toString());

        // the host's manage button: rows become selectable and the select bar replaces the space
        KRNotifyModuleKt.sendKuiklyEvent(activity, "managerLoadingClick", new JSONObject(Collections.singletonMap("isShowButton", 1)));
        List<String> counted = listen(page, "notifyBottomOfflineLoading", "selectCount");
        row = withText(page, "第3讲 秋");
        while (!row.getEvent().onFireEvent("click", null)) row = row.getParent();
        assertEquals("[1]", counted.toString());
        assertEquals(Collections.singletonList("r2"), tapped);

        List<String> deleted = listen(page, "loadingPageDelete", "loadingPageDeleteParams");
        withText(page, "删除").getEvent().onFireEvent("click", null);
        assertEquals("[[\"r3\"]]", deleted.toString());
    }

    @Test
    public void spaceBarShowsTheSpaceTheHostReportsOnResume() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlinePageData", "[{\"courseName\":\"秋季班\",\"courseId\":7,\"videoInfos\":[]}]");
        data.put("availableSpace", "10G");
        data.put("alreadyUseSpace", "1M");
        Pager page = open("KmpOfflineCourse", data);
        Map<String, Object> space = new HashMap<>();
        space.put("availableSpace", "8G");
        space.put("alreadyUseSpace", "2G");
        KRNotifyModuleKt.sendKuiklyEvent(activity, "receiveDownFirstResume", new JSONObject(space));
        assertTrue(texts(page).toString(), texts(page).contains("8G"));
        assertTrue(texts(page).contains("2G"));

        // a space bar made later starts from what the last one showed
        data.clear();
        data.put("offlineLoadingPageData", "[{\"videoName\":\"第4讲\",\"resourceId\":\"r4\",\"state\":1}]");
        assertTrue(texts(open("KmpOfflineLoading", data)).contains("8G"));
    }

    @Test
    public void pagesTakeNightModeFromTheirParamsUntilTheHostChangesTheThemeAndLogThroughTheHost() {
        ShadowLog.clear();
        Map<String, Object> data = new HashMap<>();
        data.put("isNightMode", true);
        Pager page = open("OfflineLessonSelectList", data);
        assertTrue(page.isNightMode());
        page.themeDidChanged(new com.tencent.kuikly.core.nvi.serialization.json.JSONObject("{\"isNightMode\":false}"));
        assertFalse(page.isNightMode());

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KuiklyRender")) {
            logged |= item.msg.startsWith("HRBridgeModule.log(") && item.msg.contains("mIsFromArrow");
        }
        assertTrue(logged);
    }
}
