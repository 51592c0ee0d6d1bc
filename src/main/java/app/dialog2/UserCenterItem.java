package app.dialog2;

/**
 * One row of the user-center menu: an entry with an id, title and optional hints, or a divider
 * between sections.
 */
public class UserCenterItem {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DIVIDER = 1;

    public int type = TYPE_ITEM;
    public int itemId;
    public String title = "";
    public String subTitle = "";
    /** Short text at the row's end, such as "3张可用". */
    public String tipText = "";
    /** "1" shows the badge dot. */
    public String badge = "";
    /** Icon URL given by the server, if any. */
    public String icon = "";
    public boolean redDot;
    public boolean hasUnread;

    public static UserCenterItem create(int itemId, String title) {
        UserCenterItem item = new UserCenterItem();
        item.itemId = itemId;
        item.title = title;
        return item;
    }

    public static UserCenterItem createDivider() {
        UserCenterItem item = new UserCenterItem();
        item.type = TYPE_DIVIDER;
        return item;
    }

    /** Whether the row shows a dot: a red dot, a badge or unread coupons. */
    public boolean showsDot() {
        return redDot || hasUnread || "1".equals(badge);
    }
}
