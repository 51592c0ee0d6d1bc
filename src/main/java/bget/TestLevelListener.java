/*
 * Declares a callback that receives an integer level, on top of LessonData.
 */
package bget;

import selvifen.base.LessonData;

public interface TestLevelListener extends LessonData {
    void setLevel(int level);
}
