package com.dradenor.yike.mvp.plugin.plugin.redbag;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Coursescorereceiveredenvelope;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.plugin.plugin.redbag.input.RedBagInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.input.RedBagRequester;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The speed red bag: a red bag in the requester's position view; a tap claims it from the server
 * (once) and tells the room; the close signal takes it away; the result list names who got one,
 * this student marked. When the view goes away, onRedBagViewDetach tells the room.
 */
public class RedBagPlugin extends PluginPresenterV2<Activity> {
    protected final RedBagInfo info;
    protected final RedBagRequester requester;
    private LinearLayout redBagView;
    private TextView stateText;
    private SpeedRedBagModel current;
    private boolean claimed;

    public RedBagPlugin(Activity activity, RedBagInfo info, RedBagRequester requester) {
        super(activity);
        this.info = info;
        this.requester = requester;
    }

    public void showRedBag(SpeedRedBagModel model, long courseId, long lessonId) {
        ViewGroup parent = requester.getPositionView();
        if (parent == null || activity == null || activity.isFinishing()) {
            return;
        }
        requester.beforeShow();
        removeView(false);
        current = model;
        claimed = false;
        redBagView = new LinearLayout(activity);
        redBagView.setOrientation(LinearLayout.VERTICAL);
        redBagView.setGravity(Gravity.CENTER);
        redBagView.setBackgroundColor(Color.parseColor("#E8412C"));
        TextView theme = new TextView(activity);
        theme.setTextColor(Color.parseColor("#FFE3A0"));
        theme.setText(model.theme == null || model.theme.isEmpty() ? "手速红包" : model.theme);
        redBagView.addView(theme);
        stateText = new TextView(activity);
        stateText.setTextColor(Color.WHITE);
        stateText.setText("点击领取");
        redBagView.addView(stateText);
        redBagView.setOnClickListener(v -> claim(courseId, lessonId));
        parent.addView(redBagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void claim(long courseId, long lessonId) {
        if (claimed || current == null) {
            return;
        }
        claimed = true;
        final long id = current.id;
        stateText.setText("领取中…");
        Net.post(activity, Coursescorereceiveredenvelope.Input.buildInput(courseId, lessonId),
                new Net.SuccessListener<Coursescorereceiveredenvelope>() {
                    @Override
                    public void onResponse(Coursescorereceiveredenvelope response) {
                        if (stateText != null) {
                            stateText.setText("领取成功");
                        }
                        requester.onRedbagOnpenOrClose(id);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        claimed = false;
                        if (stateText != null) {
                            stateText.setText("点击领取");
                        }
                        ToastUtil.showToastText("红包领取失败，请重试");
                    }
                });
    }

    /** The result list: "uid" entries named from the room's students, this student marked "(我)". */
    public void showSpeedRedBagResult(JSONArray result) {
        if (redBagView == null) {
            return;
        }
        List<UserInfo> users = requester.getUserList();
        StringBuilder text = new StringBuilder("手速榜");
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long uid = item.optLong("uid");
            text.append('\n').append(i + 1).append(". ").append(nameOf(users, uid));
            if (item.has("score")) {
                text.append("  +").append(item.optInt("score"));
            }
        }
        stateText.setText(text);
    }

    static String nameOf(List<UserInfo> users, long uid) {
        if (users != null) {
            for (UserInfo user : users) {
                if (user.uid == uid) {
                    return user.isSelf ? user.nickName + "(我)" : user.nickName;
                }
            }
        }
        return String.valueOf(uid);
    }

    public void closeRedBagView() {
        if (current != null) {
            requester.onRedbagOnpenOrClose(current.id);
        }
        removeView(true);
    }

    private void removeView(boolean notify) {
        if (redBagView != null && redBagView.getParent() instanceof ViewGroup) {
            ((ViewGroup) redBagView.getParent()).removeView(redBagView);
        }
        boolean hadView = redBagView != null;
        redBagView = null;
        stateText = null;
        current = null;
        if (notify && hadView) {
            onRedBagViewDetach();
        }
    }

    /** The red bag view went away. */
    public void onRedBagViewDetach() {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        removeView(false);
    }
}
