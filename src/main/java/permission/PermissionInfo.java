package permission;

/** One permission that a page needs, and why it needs it. */
public class PermissionInfo {
    public final String permission;
    public final String reason;

    public PermissionInfo(String permission, String reason) {
        this.permission = permission;
        this.reason = reason;
    }
}
