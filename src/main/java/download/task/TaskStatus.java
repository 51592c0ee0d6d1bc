package download.task;

import com.meituan.robust.ChangeQuickRedirect;

public enum TaskStatus {
    /**
     * The status numbers do not follow declaration order: DOWNED is listed third but carries 7.
     */
    NORMAL("normal", 1),
    DOWNING("downing", 2), // 下载中
    DOWNED("downed", 7), // 下载完成
    COMPLETE("complete", 3), // 解压完成
    DOWN_FAIL("down_fail", 4), // 下载失败
    UNZIP_FAIL("unzip_fail", 5), // 解压失败
    EXPIRED("expired", 6);// 任务过期

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public int status;

    private TaskStatus(String name, int status) {
        this.name = name;
        this.status = status;
    }
}

//Description: 状态，task队列始终执行 NORMAL 状态的 TASK
