package yiketab;

/** A home tab page that wants to know when its tab is tapped again. */
public interface YikeTabCallback {
    void onYikeTabClick();
}
