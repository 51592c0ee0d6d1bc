/*
 * Sets up a test-only signal debug panel for the live room, built only when
 * AppInitializer.isQaOrDebug() is true. The constructor creates a LiveControlPanel driven by a
 * PanelController. It then configures a SignTestManager with four callbacks: actions go to
 * HybridWebActionLoader, simulated signals become LcsModel objects dispatched as if they came from
 * SignalSource.FROM_SCS, common params report the current lesson and course ids, and the business
 * view is the panel's root view. buildCommandNames supplies the table of signal numbers and labels
 * that the manager receives. onResume attaches the manager's debug panel to DebugPlugin on each
 * resume.
 */
package com.syronix.airclass.live.test;

import android.view.View;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.work.debugplugin.util.HybridWebActionLoader;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import panelconfig.Options;

import debugplugin.DebugPlugin;

import live.panel.LiveControlPanel;
import panel.PanelController;

import lcs.model.LcsModel;

import signtest.SignTestKit.SignTestManager;

import ixridor.ActionListener;
import ixridor.BusinessViewProvider;
import ixridor.CommonParamsProvider;
import ixridor.SignTestListener;

import app.eldetra.EldeTraItem;

import signal.SignalSource;

import java.util.HashMap;
import java.util.LinkedHashMap;

import logging.TagLogger;

public class TestPlugin extends BasePluginPresenter {

    /**
     * Hot-patch hook checked by each PatchProxy.proxy call; a method claimed by a patch returns
     * the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TagLogger LOG = new TagLogger("TestPlugin", true);
    /**
     * Drives the LiveControlPanel; created and started only in QA or debug builds, otherwise left
     * null.
     */
    private PanelController sessionHelper;
    /**
     * Holds the signal-test setup; assigned only in QA or debug builds, and read again in
     * onResume.
     */
    private SignTestManager signTestManager;

    public TestPlugin(LiveBaseActivity liveActivity) {
        super(liveActivity);
        // Everything in this block runs only in QA or debug builds; in other builds the
        // constructor does nothing beyond the base presenter setup.
        if (AppInitializer.isQaOrDebug()) {
            final LiveControlPanel panel = new LiveControlPanel(liveActivity);
            // The panel's views are built before the controller takes the panel, and the same
            // panel instance later supplies the business view.
            panel.initView();
            Options options = new Options();
            sessionHelper = new PanelController(panel, options, liveActivity);
            sessionHelper.start();

            signTestManager = new SignTestManager();

            signTestManager.setActionListener(new ActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(String tag, String action) {
                    if (PatchProxy.proxy(new Object[]{tag, action}, this, changeQuickRedirect, false, 21219, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Forwards the tag and action to the hybrid web action handler of the current
                    // activity.
                    HybridWebActionLoader.invokeAction(getActivity(), tag, action);
                }
            });

            signTestManager.setCommandNames(buildCommandNames());

            signTestManager.setSignTestListener(new SignTestListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSignTest(EldeTraItem eldeTraItem) {
                    if (PatchProxy.proxy(new Object[]{eldeTraItem}, this, changeQuickRedirect, false, 21220, new Class[]{EldeTraItem.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Builds an LcsModel in the shape of a received signal: the signal type
                    // becomes sigNo, the content becomes data, and the item's timestamp becomes
                    // sigId.
                    LcsModel model = new LcsModel();
                    model.sigNo = eldeTraItem.getSignalType();
                    model.data = eldeTraItem.getContent();
                    model.sigId = eldeTraItem.timestamp;

                    // Dispatching with FROM_SCS sends the test signal through the same dispatcher
                    // path used for signals from that source.
                    RoomMessageDispatcher.getInstance().dispatchMessage(model, SignalSource.FROM_SCS);
                }
            });

            signTestManager.setCommonParamsProvider(new CommonParamsProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public HashMap<String, String> getCommonParams() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21221, new Class[0], HashMap.class);
                    if (result.isSupported) {
                        return (HashMap) result.result;
                    }
                    // Returns an empty map when the activity is not a LiveRoomActivity. Otherwise
                    // each id becomes a string by concatenation with an empty string, so a
                    // lessonId of 12345 is stored as "12345".
                    HashMap<String, String> map = new HashMap<>();
                    if (liveActivity instanceof LiveRoomActivity) {
                        LiveRoomActivity liveRoomActivity = (LiveRoomActivity) liveActivity;
                        map.put("lessonId", "" + liveRoomActivity.presenter.getLessonData().lessonId);
                        map.put("cousreId", "" + liveRoomActivity.presenter.getLessonData().courseId);
                    }

                    return map;
                }
            });

            signTestManager.setBusinessViewProvider(new BusinessViewProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View getBusinessView() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21222, new Class[0], View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // Returns the root view of the panel created in the constructor, which this
                    // callback captured.
                    return panel.getRootView();
                }
            });

        }
    }

    @Override
    public void release() {

    }

    /**
     * Uses the same check as the constructor's gate.
     */
    public static boolean isTestEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21218, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return AppInitializer.isQaOrDebug();
    }

    /**
     * Builds the table of signal numbers and labels handed to SignTestManager. LinkedHashMap keeps
     * insertion order, so entries are iterated in the order written here. When a key is put twice,
     * as 31046 is, the later label replaces the earlier one, and the key keeps its first position.
     */
    private LinkedHashMap<Integer, String> buildCommandNames() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21216, new Class[0], LinkedHashMap.class);
        if (result.isSupported) {
            return (LinkedHashMap) result.result;
        }
        LinkedHashMap<Integer, String> commandNames = new LinkedHashMap<>();
        commandNames.put(31031, "打开红包");
        commandNames.put(31032, "关闭红包");
        commandNames.put(31006, "选项卡");
        commandNames.put(31007, "选项卡关闭");
        commandNames.put(31035, "连线拖拽");
        commandNames.put(31037, "连线拖拽关闭");
        commandNames.put(31034, "跟读题信令");
        commandNames.put(31036, "跟读题信令关闭");
        commandNames.put(31008, "是否卡");
        commandNames.put(31019, "是否卡更新");
        commandNames.put(31022, "是否卡关闭");
        commandNames.put(31020, "课中表扬");
        commandNames.put(31039, "单点登录");
        commandNames.put(51000, "h5插件");
        commandNames.put(51006, "课程推荐");
        commandNames.put(51007, "课程推荐关闭");
        commandNames.put(51008, "督学老师微信");
        commandNames.put(31025, "课中测试");
        commandNames.put(31026, "课程测试结束");
        commandNames.put(31044, "小数课中测试");
        commandNames.put(33002, "禁言");
        commandNames.put(33003, "解禁");
        commandNames.put(31041, "小班到课");
        commandNames.put(33001, "聊天消息");
        commandNames.put(33999, "多条聊天消息");
        commandNames.put(31013, "课程推荐");
        commandNames.put(15003, "接收到sdp offer命令");
        commandNames.put(15007, "对方挂断电话");
        commandNames.put(15008, "开启连麦功能");
        commandNames.put(15009, "关闭连麦功能");
        commandNames.put(15011, "老师上麦广播信令号");
        commandNames.put(15012, "老师下麦信令号");
        commandNames.put(15017, "通知吃瓜学生某学生静音");
        commandNames.put(15015, "通知吃瓜学生某学生静音恢复");
        commandNames.put(15019, "只结束本轮连麦，连麦小手还在");
        commandNames.put(15020, "通知上麦的学生sdp");
        commandNames.put(15018, "通知上麦学生静音");
        commandNames.put(15016, "通知上麦学生解除了静音");
        commandNames.put(31033, "抢麦特权使用状态");
        commandNames.put(310055, "显示学分榜");
        commandNames.put(310057, "关闭学分榜");
        commandNames.put(31046, "互动题答题收卷");
        commandNames.put(31047, "开启语音互动");
        commandNames.put(31048, "关闭语音互动");
        commandNames.put(31045, "发送语音互动消息");
        commandNames.put(31046, "互动题难易程度信息");
        commandNames.put(51004, "nobook实验");
        return commandNames;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Reattaches the manager's debug panel to DebugPlugin on each resume, after the base
        // presenter's own resume handling has run.
        DebugPlugin.getInstance().attachPanel(getActivity(), signTestManager.getDebugPanel());
    }
}
