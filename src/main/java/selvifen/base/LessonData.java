/*
 * Marker interface that makes every lesson model Serializable, the bound on BaseLessonPresenter's
 * model type E.
 */
package selvifen.base;

import java.io.Serializable;

public interface LessonData extends Serializable {
}
