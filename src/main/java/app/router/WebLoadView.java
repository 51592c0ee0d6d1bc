/*
 * Single hook that lets a page host hide its loading view.
 */
package app.router;

public interface WebLoadView {
    void hideLoadView();
}
