package tab;

/** A tab of the home screen: tapping its selected tab again brings its list back to the top. */
public interface HomeTab {
    void scrollToTop();
}
