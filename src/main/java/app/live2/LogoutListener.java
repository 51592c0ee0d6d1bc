/*
 * A LessonData that is also told when a logout happens.
 */
package app.live2;

import selvifen.base.LessonData;

public interface LogoutListener extends LessonData {
    void onLogout();
}
