/*
 * Supplies the debug panel's three parts to the DebugBasePage framework: a list of tab pages, a
 * floating bottom control and a top view. The bottom control's listener resizes and re-anchors the
 * inherited contentContainer in place whenever the panel's size or dock changes. Those callbacks
 * therefore need contentContainer to exist and to carry FrameLayout.LayoutParams. The top view is
 * the only object this class keeps, so that release() can free it.
 */
package debug.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import basicinfo.BasicInfoPage;
import business.BusinessPage;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.work.debugplugin.page.DebugBasePage;

import database.DatabasePage;
import debug.DebugInfoView;
import app.tabs.BaseView;
import app.tabs.TabSlot;
import debuglog.LogPage;
import debugpanel.PerformanceInfoView;
import debugplugin.DebugPlugin;
import debugtop.DebugTopView;
import floatpanel.FloatingPanelLayout;
import network.NetworkPage;
import fenvavio.DebugTabsView;
import web.WebPage;

import java.util.ArrayList;
import java.util.List;

public class DebugMainPage extends DebugBasePage {
    /**
     * Set by createTopView and cleared by release, so it is null before the top view is built and
     * after release.
     */
    private DebugTopView topView;

    public DebugMainPage(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        // The base release runs first, then the top view's; nulling the field makes a second
        // release call skip it.
        super.release();
        if (topView != null) {
            topView.release();
            topView = null;
        }
    }

    @Override
    public List<TabSlot> createPages() {
        // Every page's view is created with ensureCreated before it goes into the list, which
        // keeps insertion order; the third TabSlot argument is passed through as given.
        List<TabSlot> tabSlotList = new ArrayList<>();
        BaseView debugView = new DebugInfoView(activity);
        BaseView logView = new LogPage(activity);
        BaseView basicInfoPage = new BasicInfoPage(activity);
        BaseView memoryView = new PerformanceInfoView(activity);
        BaseView networkView = new NetworkPage(activity);
        BaseView signalView = new DebugTabsView(activity);
        BaseView webView = new WebPage(activity);
        BaseView databaseView = new DatabasePage(activity);
        BaseView bizView = new BusinessPage(activity);

        tabSlotList.add(new TabSlot("debug", debugView.ensureCreated(), 5));
        tabSlotList.add(new TabSlot("basicInfo", basicInfoPage.ensureCreated(), 2));
        tabSlotList.add(new TabSlot("web", webView.ensureCreated(), 20));
        tabSlotList.add(new TabSlot("log", logView.ensureCreated(), 1));
        tabSlotList.add(new TabSlot("network", networkView.ensureCreated(), 3));
        tabSlotList.add(new TabSlot("memory", memoryView.ensureCreated(), 4));
        tabSlotList.add(new TabSlot("business", bizView.ensureCreated(), 2));
        tabSlotList.add(new TabSlot("database", databaseView.ensureCreated(), 60));
        // The signal tab is added only when the plugin's debug callback returns a non-null signal;
        // otherwise the list holds eight tabs.
        if (DebugPlugin.getInstance().getDebugCallback().getSignal() != null) {
            tabSlotList.add(new TabSlot("signal", signalView.ensureCreated(), 40));
        }
        return tabSlotList;
    }

    @Override
    public View createBottomView() {
        FloatingPanelLayout floatingPanelLayout = new FloatingPanelLayout(activity);
        floatingPanelLayout.setLayoutChangeListener(new FloatingPanelLayout.LayoutChangeListener() {
            @Override
            public void onSizeChanged(int size) {
                // The cast requires FrameLayout params, or it throws ClassCastException; the
                // params object is edited in place, and the requestLayout at the end applies the
                // change.
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Size 2 fills the screen less 20 dp of height (and 15 dp of width in landscape),
                // and size 1 is a partial panel; any other size leaves the params unchanged but
                // still requests layout.
                switch (size) {
                    case 2:
                        if (isLandscape) {
                            frameLayoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(15f);
                            frameLayoutParams.height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20f);
                        } else {
                            frameLayoutParams.width = ScreenUtil.getScreenWidth();
                            frameLayoutParams.height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20f);
                        }
                        break;
                    case 1:
                        int height = 0;
                        int width = 0;
                        if (isLandscape) {
                            height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20f);
                            // On a 1920 px wide landscape screen where dp2px(80f) is 240, the
                            // width is 1920 / 2 + 240 = 1200 px.
                            width = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.dp2px(80f);
                        } else {
                            // Multiplying before dividing keeps integer precision: a 1920 px tall
                            // portrait screen gives 3840 / 3 = 1280 px of height, at full width.
                            height = ScreenUtil.getScreenHeight() * 2 / 3;
                            width = ScreenUtil.getScreenWidth();
                        }
                        frameLayoutParams.width = width;
                        frameLayoutParams.height = height;
                        break;
                    default:
                        break;
                }
                contentContainer.requestLayout();

            }
            @Override
            public void onDockChanged(int dock) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                // Margin and padding are reset on every dock change so the 15 dp top padding from
                // a top dock does not carry over to another side.
                layoutParams.topMargin = 0;
                contentContainer.setPadding(0, 0, 0, 0);
                // Docks 1 to 4 map to left, right, top and bottom gravity; any other value keeps
                // the previous gravity but still clears the margin and padding.
                switch (dock) {
                    case 1:
                        layoutParams.gravity = Gravity.LEFT;
                        break;
                    case 2:
                        layoutParams.gravity = Gravity.RIGHT;
                        break;
                    case 3:
                        layoutParams.gravity = Gravity.TOP;
                        contentContainer.setPadding(0, ScreenUtil.dp2px(15f), 0, 0);
                        break;
                    case 4:
                        layoutParams.gravity = Gravity.BOTTOM;
                        break;
                    default:
                        break;
                }
                contentContainer.requestLayout();
            }
        });
        return floatingPanelLayout.getView();
    }
    @Override
    public View createTopView() {
        // The new view is stored so release() can free it.
        topView = new DebugTopView(activity);
        return topView.createView();
    }

}
