package com.syronix.zbkkmp.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.kmp.present.KmpOfflineCoursePresent;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.base.ViewContainer;
import com.tencent.kuikly.core.manager.BridgeManager;
import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.pager.Pager;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;
import com.tencent.kuikly.core.views.CheckBoxView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        data.put("offlineLoadingPageData", "[{\"videoName\":\"第4讲\",\"resourceId\":\"r4\"}]");
        assertTrue(texts(open("KmpOfflineLoading", data)).contains("8G"));
    }

    @Test
    public void selectAllWhileManagingDownloadsChecksEveryRow() {
        Map<String, Object> data = new HashMap<>();
        data.put("offlineLoadingPageData", "[{\"videoName\":\"第4讲\",\"resourceId\":\"r4\"},{\"videoName\":\"第5讲\",\"resourceId\":\"r5\"}]");
        Pager page = open("KmpOfflineLoading", data);
        KRNotifyModuleKt.sendKuiklyEvent(activity, "managerLoadingClick", new JSONObject(Collections.singletonMap("isShowButton", 1)));
        // the bottom bar's 全选 box, the page's only check box
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (v instanceof CheckBoxView) {
                v.getEvent().onFireEvent("checkedDidChanged", true);
                break;
            }
        }
        long checked = views(page).stream()
                .filter(v -> String.valueOf(v.getAttr().getProps().get("src")).endsWith("offline_select_active.png")).count();
        assertEquals(2, checked);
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
