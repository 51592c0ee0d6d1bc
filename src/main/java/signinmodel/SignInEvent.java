package signinmodel;

/** Told whether the sign-in page could be shown. */
public interface SignInEvent {
    void onShowing();

    void onShowingFail();
}
