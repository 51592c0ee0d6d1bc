/*
 * Holds one entry of a user list as a Serializable object with mutable public fields, most of them
 * given defaults. The three constructors set none, the first six, or thirteen of the fields, and
 * toString formats those same thirteen unless the patch proxy supplies the string.
 */
package user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * Desc：用户列表中的Item实体类
 */
public class UserItem implements Serializable {
    /**
     * Static, so it is not part of the serialized state; it is used only by the PatchProxy call in
     * toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String avatar = "";
    public long uid = 0; //唯一标识
    public String nickName = ""; //昵称

    public int onlineStatus = 0; //在线状态
    public int streamStatus = 0; //流状态
    public String streamId = ""; //流id

    /**
     * Has no default, so it stays null unless assigned directly; no constructor sets it and
     * toString omits it.
     */
    public String localTeacherStreamId;

    public int labelId; //label角色的标签id
    public long interactId = 0;
    public int answerStatus = 0; //当前发言状态

    public boolean notWantSee = false; //是否不观察
    public int position;
    public String rtpId = "";

    public int cameraStatus = 0; //设备状态
    public int micStatus = 0; //设备状态

    public int cameraPermission = 0; //权限状态
    public int micPermission = 0; //权限状态

    public int forbidStatus = 0; //禁言状态

    public int videoStatus;
    public int audioStatus;
    public int score;
    public int isVip;

    /**
     * Omits localTeacherStreamId, notWantSee, rtpId, the camera and mic status and permission
     * fields, forbidStatus and isVip. For example, new UserItem("a", 1, "n", 0, 0, "s") yields
     * "UserItem{avatar='a', uid=1, nickName='n', onlineStatus=0, streamStatus=0, streamId='s',
     * labelId=0, ...}".
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12537, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "UserItem{avatar='" + this.avatar + "', uid=" + this.uid + ", nickName='" + this.nickName + "', onlineStatus=" + this.onlineStatus + ", streamStatus=" + this.streamStatus + ", streamId='" + this.streamId + "', labelId=" + this.labelId + ", interactId=" + this.interactId + ", answerStatus=" + this.answerStatus + ", score=" + this.score + ", position=" + this.position + ", videoStatus=" + this.videoStatus + ", audioStatus=" + this.audioStatus + '}';
    }

    public UserItem() {
    }

    /**
     * Fields beyond the six given keep their declared defaults, and a null argument replaces the
     * empty-string default.
     */
    public UserItem(String avatar, long uid, String nickName, int onlineStatus, int streamStatus, String streamId) {
        this.avatar = avatar;
        this.uid = uid;
        this.nickName = nickName;
        this.onlineStatus = onlineStatus;
        this.streamStatus = streamStatus;
        this.streamId = streamId;
    }

    /**
     * Sets exactly the thirteen fields that toString prints; the other fields keep their defaults.
     */
    public UserItem(String avatar, long uid, String nickName, int onlineStatus, int streamStatus, String streamId, int labelId, long interactId, int answerStatus, int score, int position, int videoStatus, int audioStatus) {
        this.avatar = avatar;
        this.uid = uid;
        this.nickName = nickName;
        this.onlineStatus = onlineStatus;
        this.streamStatus = streamStatus;
        this.streamId = streamId;
        this.labelId = labelId;
        this.interactId = interactId;
        this.answerStatus = answerStatus;
        this.score = score;
        this.position = position;
        this.videoStatus = videoStatus;
        this.audioStatus = audioStatus;
    }
}
