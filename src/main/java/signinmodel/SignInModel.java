package signinmodel;

import android.view.ViewGroup;

/** The live room's side of the sign-in: the lecture area that the sign-in view is laid over. */
public interface SignInModel {
    ViewGroup captureLectureZone();
}
