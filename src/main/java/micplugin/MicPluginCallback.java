package micplugin;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;

/** What the mic plugin asks of the live room. */
public interface MicPluginCallback {
    void closeLowestLevel(boolean exitLive);

    FrameLayout getMicMemberViewParentView();

    int getLessonStatus();

    boolean judgeIsLogout();

    String getStreamUrl();

    void privilegeChange(int hasMicPrivilege);

    Courselessoncontent.ScorePrivilegeInfo getPrivilegeInfo();

    void addSplitScreenHandsView(View handsUpView);

    void finishMic(boolean is30Live);
}
