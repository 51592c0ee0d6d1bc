package pdfview;

/**
 * PageSizeCalculator treats any mode other than HEIGHT or BOTH as WIDTH.
 */
public enum FitMode {

    /**
     * Scales the page to fit the width of the view.
     */
    WIDTH,

    /**
     * Scales the page to fit the height of the view.
     */
    HEIGHT,

    /**
     * Scales the page to fit both axis of the view.
     */
    BOTH
}
