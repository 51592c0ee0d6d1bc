/*
 * Callbacks through which results reach a view: item list, error, grade.
 */
package app.ixbevex.ui;

import java.util.List;

import app.testresult.ResultItem;

public interface ResultView {
    void showList(List<ResultItem> items);
    void showError(String message);
    void showGrade(String grade);
}
