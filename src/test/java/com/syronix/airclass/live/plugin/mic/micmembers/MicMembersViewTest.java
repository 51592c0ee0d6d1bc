package com.syronix.airclass.live.plugin.mic.micmembers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.model.v1.MicMemberModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import micplugin.HandsUpInput;
import selvifen.base.LessonType;
import server.ApiServer;

/** The on-mic member list, as the mic plugin joins its view and presenter: each member gets a row with its name. */
@RunWith(RobolectricTestRunner.class)
public class MicMembersViewTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    /** Puts parent on its screen, joins the mic plugin's view and presenter there, gives them members; returns the view. */
    private static MicMembersView joinedOn(FrameLayout parent, List<MicMemberModel> members) {
        Activity activity = (Activity) parent.getContext();
        activity.setContentView(parent);
        HandsUpInput input = new HandsUpInput(null, 701, 702, 0, LessonType.LIVE_LESSON, 88, 0, null, "9001", false, 0, "");
        MicMembersView view = new MicMembersView(input, () -> parent);
        MicMemberPresenter presenter = new MicMemberPresenter(input, activity);
        view.attachPresenter(presenter);
        presenter.initData(members);
        return view;
    }

    /** Joins the mic plugin's view and presenter on a new screen, gives them member 5 "Li Ming"; returns the list view. */
    private static View listWithLiMing(int micPrivilege) {
        MicMemberModel member = new MicMemberModel();
        member.uid = 5;
        member.uname = "Li Ming";
        member.micPrivilege = micPrivilege;
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        joinedOn(parent, Collections.singletonList(member));
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void aMemberOnMicGetsARowWithTheNameAndThePrivilegePendant() {
        View list = listWithLiMing(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
        assertEquals("LiMing", ((TextView) list.findViewById(R.id.mic_member_name)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.mic_member_pendant).getVisibility());
    }

    @Test
    public void theListOfMembersOnMicIsShown() {
        assertEquals(View.VISIBLE, listWithLiMing(0).getVisibility());
    }

    @Test
    public void fourMembersOnMicAreFetchedOnceAndAllListed() throws Exception {
        JSONArray onMic = new JSONArray();
        List<MicMemberModel> members = new ArrayList<>();
        for (int uid = 1; uid <= 4; uid++) {
            onMic.put(new JSONObject().put("uid", uid).put("uname", "m" + uid));
            MicMemberModel member = new MicMemberModel();
            member.uid = uid;
            members.add(member);
        }
        server.hold("/lessonmultiplayerlist", new JSONObject().put("multPlayerList", onMic));
        MicMembersView view = joinedOn(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()), members);
        SignIn.waitFor(() -> view.getMemberCount() == 4);
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/lessonmultiplayerlist")).count());
    }
}
