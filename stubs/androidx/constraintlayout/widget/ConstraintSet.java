// Stand-in for androidx.constraintlayout.widget.ConstraintSet (constraintlayout, served only as an
// AAR): the constraints of a ConstraintLayout's children by view id, taken from a layout, changed,
// and put back on it.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {

    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    private final Map<Integer, ConstraintLayout.LayoutParams> constraints = new HashMap<>();

    public void clone(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int id = child.getId();
            if (id == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            constraints.put(id, new ConstraintLayout.LayoutParams(child.getLayoutParams()));
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams lp = constraints.get(startID);
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraints.put(startID, lp);
        }
        switch (startSide) {
            case LEFT:
                lp.leftToLeft = endSide == LEFT ? endID : UNSET;
                lp.leftToRight = endSide == RIGHT ? endID : UNSET;
                checkSide(endSide, LEFT, RIGHT);
                lp.leftMargin = margin;
                break;
            case RIGHT:
                lp.rightToLeft = endSide == LEFT ? endID : UNSET;
                lp.rightToRight = endSide == RIGHT ? endID : UNSET;
                checkSide(endSide, LEFT, RIGHT);
                lp.rightMargin = margin;
                break;
            case TOP:
                lp.topToTop = endSide == TOP ? endID : UNSET;
                lp.topToBottom = endSide == BOTTOM ? endID : UNSET;
                lp.baselineToBaseline = UNSET;
                checkSide(endSide, TOP, BOTTOM);
                lp.topMargin = margin;
                break;
            case BOTTOM:
                lp.bottomToTop = endSide == TOP ? endID : UNSET;
                lp.bottomToBottom = endSide == BOTTOM ? endID : UNSET;
                lp.baselineToBaseline = UNSET;
                checkSide(endSide, TOP, BOTTOM);
                lp.bottomMargin = margin;
                break;
            case START:
                lp.startToStart = endSide == START ? endID : UNSET;
                lp.startToEnd = endSide == END ? endID : UNSET;
                checkSide(endSide, START, END);
                lp.leftMargin = margin;
                break;
            case END:
                lp.endToStart = endSide == START ? endID : UNSET;
                lp.endToEnd = endSide == END ? endID : UNSET;
                checkSide(endSide, START, END);
                lp.rightMargin = margin;
                break;
            default:
                throw new IllegalArgumentException("startSide " + startSide + " cannot be connected with margin");
        }
    }

    private static void checkSide(int side, int a, int b) {
        if (side != a && side != b) {
            throw new IllegalArgumentException("Cannot connect to side " + side);
        }
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams set = constraints.get(child.getId());
            if (set == null) {
                continue;
            }
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(set);
            child.setLayoutParams(lp);
        }
        layout.requestLayout();
    }
}
