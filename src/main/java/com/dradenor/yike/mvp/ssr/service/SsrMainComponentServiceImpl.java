/*
 * Study-room main service that turns study-room signals into stream switches, view-model events
 * and user-list updates. The constructor stores its collaborators and installs the mic-linking and
 * answer sub-services with the same arguments. It then registers a signal consumer given this
 * service and the lesson id. Push-mode switches go to a helper, and rank-order changes fire a
 * LiveData event. Rank-list payloads are checked against this lesson's live room and parsed into
 * user items that replace the user manager's list. Destroy unregisters the consumer.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.ssr.consumer.SsrSignalConsumer;
import com.dradenor.yike.mvp.ssr.lianmai.service.SsrLianMainComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.model.SsrViewModel;
import com.dradenor.yike.mvp.ssr.service.helper.SwitchStreamHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import controller.ComponentProvider;
import controller.ControllerProvider;

@ComponentService(name = "自习室主服务")
public class SsrMainComponentServiceImpl extends AbsComponentServiceV2 implements ISsrMainComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "cs-ssrMain";

    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    private ViewGroup container;

    private long courseId;
    private long lessonId;

    /**
     * Created in init() and unregistered in onDestroy; stays null if init's body is skipped by the
     * patch proxy.
     */
    private SsrSignalConsumer consumer;

    public SsrMainComponentServiceImpl(ComponentProvider componentProvider, MvpVideoPlayerPresenter videoPresenter, ViewGroup contentContainer, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(componentProvider);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = contentContainer;
        this.courseId = courseId;
        this.lessonId = lessonId;

        // Both sub-services receive the singleton ControllerProvider, not the componentProvider
        // passed to this constructor.
        SsrLianMainComponentServiceImpl lianMicroComponentService = new SsrLianMainComponentServiceImpl(ControllerProvider.getInstance(), videoPresenter, contentContainer, userStatusManager, courseId, lessonId);
        lianMicroComponentService.install();

        SsrAnswerComponentServiceImpl answerComponentService = new SsrAnswerComponentServiceImpl(ControllerProvider.getInstance(), videoPresenter, contentContainer, userStatusManager, courseId, lessonId);
        answerComponentService.install();

        // init() runs after both sub-services are installed, so the signal receiver is registered
        // last.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        consumer = new SsrSignalConsumer(this, lessonId);
        registerReceiver(consumer);
    }


    @Override
    public void onSwitchPushStreamModeEvent(JSONObject msgInfoJson, boolean isSyncMsg) {
        if (PatchProxy.proxy(new Object[]{msgInfoJson, Byte.valueOf(isSyncMsg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57865, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All the work, including how isSyncMsg is used, is done by SwitchStreamHelper with the
        // room context, ids and video presenter.
        SwitchStreamHelper.onSwitchPushStreamModeEvent(controllerProvider.getContext(), courseId, lessonId, msgInfoJson, isSyncMsg, videoPresenter);
    }

    @Override
    public void onAnswerRankOrderChangedEvent(long liveRoomId, long poiTemplateId) {
        // Both longs are boxed only for the proxy call; the body below never reads them.
        Object[] objArray = {Long.valueOf(liveRoomId), Long.valueOf(poiTemplateId)};
        ChangeQuickRedirect changeQuickRedirect = SsrMainComponentServiceImpl.changeQuickRedirect;
        Class cls = Long.TYPE;
        if (PatchProxy.proxy(objArray, this, changeQuickRedirect, false, 57867, new Class[]{cls, cls}, Void.TYPE)
                .isSupported) {
            return;
        }
        SsrLog.d(TAG, "接收到排名变化信令，触发拉取排队人数");
        // The context must be a FragmentActivity or the cast throws. The posted null only triggers
        // observers to refetch the queue count, and LiveData.setValue must run on the main thread.
        SsrViewModel.get((FragmentActivity) controllerProvider.getContext()).answerRankOrderChangedLiveData.setValue(null);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 57869, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Guarded because consumer stays null if the proxy skipped init().
        if (consumer != null) unRegisterReceiver(consumer);
    }

    @Override
    public void onRankListChangedEvent(JSONObject msgInfoJson) {
        // A null userStatusManager ends the handler before any parsing, since there is nowhere to
        // store the list.
        if (PatchProxy.proxy(new Object[]{msgInfoJson}, this, changeQuickRedirect, false, 57866, new Class[]{JSONObject.class}, Void.TYPE).isSupported
                || userStatusManager == null) {
            return;
        }
        SsrLog.d(TAG, "榜样列表发生变化 " + ((msgInfoJson == null) ? "null" : msgInfoJson.toString()));
        JSONArray listArr = msgInfoJson.optJSONArray("list");
        // A missing liveRoomId reads as 0, which fails the check below unless the computed room id
        // is also 0.
        long temp = msgInfoJson.optLong("liveRoomId", 0);
        long verify = RoomData.getLiveRoomId(courseId, lessonId);
        // Drops payloads for another room; for example, liveRoomId 1001 when this lesson's room is
        // 1002 logs an error and leaves the user list untouched.
        if (verify != temp) {
            SsrLog.e(TAG, "liveRoomId verify fail. " + temp + " , " + verify);
            return;
        }
        // A missing list array keeps the current users, while an empty array goes on to reset them
        // to an empty list.
        if (listArr == null) return;
        List<UserStatusManager.UserItem> users = new ArrayList<>(listArr.length());
        // Entries that are not JSON objects throw JSONException and are skipped, so the result can
        // be shorter than the array.
        for (int i = 0; i < listArr.length(); i++) {
            try {
                JSONObject json = listArr.getJSONObject(i);
                UserStatusManager.UserItem user = new UserStatusManager.UserItem();
                // Absent string fields become null and absent numeric fields 0; pullAddress is
                // stored as the stream id.
                user.nickName = json.optString("studentName", null);
                user.avatar = json.optString("studentAvatar", null);
                user.streamId = json.optString("pullAddress", null);
                user.onlineStatus = json.optInt("onlineStatus", 0);
                user.streamStatus = json.optInt("streamStatus", 0);
                user.audioStatus = json.optInt("audioStatus", 0);
                user.videoStatus = json.optInt("videoStatus", 0);
                user.uid = json.optLong("studentUid", 0);
                users.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Replaces the manager's users with the parsed entries, in payload order.
        userStatusManager.resetUsers(users);
    }

    @Override
    public void decreaseRankListForDebug() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Works on a local copy; for example, 5 users become the first 4, and an empty list
        // returns without calling resetUsers.
        List<UserStatusManager.UserItem> preUsers = new ArrayList<>(userStatusManager.getUserList());
        if (preUsers.isEmpty()) return;
        preUsers.remove(preUsers.size() - 1);
        userStatusManager.resetUsers(preUsers);
    }
}
