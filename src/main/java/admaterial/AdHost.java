package admaterial;

/** The live room as host of the pre-class and post-class ad. */
public interface AdHost extends ad.ChatDanmuPlugin {
}
