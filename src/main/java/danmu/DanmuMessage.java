package danmu;

/** One danmaku line: who sent it (uid, name, avatar) and what it says. */
public class DanmuMessage {
    public final long uid;
    public final String content;
    public final String uname;
    public final String avatar;

    public DanmuMessage(long uid, String content, String uname, String avatar) {
        this.uid = uid;
        this.content = content;
        this.uname = uname;
        this.avatar = avatar;
    }
}
