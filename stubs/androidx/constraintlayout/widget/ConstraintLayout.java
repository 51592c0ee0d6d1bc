// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (constraintlayout, served only as
// an AAR): places each child by its constraints to the parent or to sibling views (left/right/
// start/end, top/bottom/baseline), with margins and bias; a 0dp (match constraint) side spans its
// two anchors, or takes a percent of the parent or a ratio of the other side. It reads the
// layout_constraint* attributes by name.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- measuring and placing ----

    /** Child frames found by solve(): left, top, right, bottom per child index. */
    private int[] frames = new int[0];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();

        // First measure: fixed and wrap sides as asked, 0dp sides as wrap within the parent.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = lp.width == LayoutParams.MATCH_CONSTRAINT ? LayoutParams.WRAP_CONTENT : lp.width;
            int h = lp.height == LayoutParams.MATCH_CONSTRAINT ? LayoutParams.WRAP_CONTENT : lp.height;
            child.measure(getChildMeasureSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, w),
                    getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, h));
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : -1;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : -1;
        if (width < 0) {
            int content = solveAxis(true, 0, false) + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(content, widthSize) : content;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        solveAxis(true, width, true);
        remeasureMatchConstraint(true, width, height < 0 ? heightSize : height, heightMode);

        if (height < 0) {
            int content = solveAxis(false, 0, false) + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(content, heightSize) : content;
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        solveAxis(false, height, true);
        remeasureMatchConstraint(false, width, height, MeasureSpec.EXACTLY);
        solveAxis(false, height, true);
        setMeasuredDimension(width, height);
    }

    /**
     * Places every child along one axis in a parent of the given size (when useEnd, else the
     * parent's far side is not known and end anchors to it are left out). Returns the furthest
     * child edge with its margin.
     */
    private int solveAxis(boolean horizontal, int size, boolean useEnd) {
        int count = getChildCount();
        if (frames.length != count * 4) {
            frames = new int[count * 4];
        }
        boolean[] done = new boolean[count];
        SparseArray<Integer> indexById = new SparseArray<>();
        for (int i = 0; i < count; i++) {
            int id = getChildAt(i).getId();
            if (id != NO_ID) {
                indexById.put(id, i);
            }
        }
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int extent = padStart;
        int remaining = count;
        boolean strict = true;
        while (remaining > 0) {
            boolean progress = false;
            for (int i = 0; i < count; i++) {
                if (done[i]) {
                    continue;
                }
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                boolean gone = child.getVisibility() == GONE;
                int[] anchors = horizontal
                        ? new int[]{lp.resolvedLeftToLeft(), lp.resolvedLeftToRight(), lp.resolvedRightToLeft(), lp.resolvedRightToRight()}
                        : new int[]{lp.topToTop != LayoutParams.UNSET ? lp.topToTop : lp.baselineToBaseline, lp.topToBottom, lp.bottomToTop, lp.bottomToBottom};
                int startMargin = gone ? 0 : (horizontal ? lp.leftMargin : lp.topMargin);
                int endMargin = gone ? 0 : (horizontal ? lp.rightMargin : lp.bottomMargin);
                Integer start = anchorPosition(anchors[0], anchors[1], indexById, horizontal, padStart, size - padEnd, true, done, strict);
                Integer end = anchorPosition(anchors[2], anchors[3], indexById, horizontal, padStart, size - padEnd, useEnd, done, strict);
                if ((start != null && start == Integer.MIN_VALUE) || (end != null && end == Integer.MIN_VALUE)) {
                    continue;
                }
                int childSize = gone ? 0 : (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight());
                int lpSize = horizontal ? lp.width : lp.height;
                float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                int pos;
                if (start != null && end != null) {
                    int from = start + startMargin;
                    int to = end - endMargin;
                    if (lpSize == LayoutParams.MATCH_CONSTRAINT && !gone && !hasPercentOrRatio(lp, horizontal)) {
                        childSize = Math.max(0, to - from);
                    }
                    pos = from + Math.round((to - from - childSize) * bias);
                } else if (start != null) {
                    pos = start + startMargin;
                } else if (end != null) {
                    pos = end - endMargin - childSize;
                } else {
                    pos = padStart + startMargin;
                }
                frames[i * 4 + (horizontal ? 0 : 1)] = pos;
                frames[i * 4 + (horizontal ? 2 : 3)] = pos + childSize;
                extent = Math.max(extent, pos + childSize + endMargin);
                done[i] = true;
                remaining--;
                progress = true;
            }
            if (!progress) {
                // A cycle (such as a chain): drop the anchors to views not yet placed.
                if (!strict) {
                    break;
                }
                strict = false;
            }
        }
        return extent;
    }

    /**
     * Where an anchor lies: null when there is none, MIN_VALUE when it is a view not placed yet
     * (only in strict passes).
     */
    private Integer anchorPosition(int toStart, int toEnd, SparseArray<Integer> indexById, boolean horizontal,
            int parentStart, int parentEnd, boolean useParentEnd, boolean[] done, boolean strict) {
        int target = toStart != LayoutParams.UNSET ? toStart : toEnd;
        boolean targetEnd = toStart == LayoutParams.UNSET;
        if (target == LayoutParams.UNSET) {
            return null;
        }
        if (target == LayoutParams.PARENT_ID) {
            if (!targetEnd) {
                return parentStart;
            }
            return useParentEnd ? Integer.valueOf(parentEnd) : null;
        }
        Integer index = indexById.get(target);
        if (index == null) {
            return null;
        }
        if (!done[index]) {
            return strict ? Integer.valueOf(Integer.MIN_VALUE) : null;
        }
        int base = index * 4 + (horizontal ? 0 : 1);
        return targetEnd ? frames[base + 2] : frames[base];
    }

    private static boolean hasPercentOrRatio(LayoutParams lp, boolean horizontal) {
        return (horizontal ? lp.matchConstraintPercentWidth : lp.matchConstraintPercentHeight) > 0
                || (lp.dimensionRatioValue > 0 && (horizontal ? lp.height != LayoutParams.MATCH_CONSTRAINT : lp.width != LayoutParams.MATCH_CONSTRAINT));
    }

    private void remeasureMatchConstraint(boolean horizontal, int width, int height, int heightMode) {
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            boolean changed = false;
            if (horizontal && lp.width == LayoutParams.MATCH_CONSTRAINT) {
                if (lp.matchConstraintPercentWidth > 0) {
                    w = Math.round(innerW * lp.matchConstraintPercentWidth);
                } else if (lp.dimensionRatioValue > 0 && lp.height != LayoutParams.MATCH_CONSTRAINT) {
                    w = Math.round(h * lp.dimensionRatioValue);
                } else {
                    w = frames[i * 4 + 2] - frames[i * 4];
                }
                changed = true;
            }
            if (!horizontal && lp.height == LayoutParams.MATCH_CONSTRAINT) {
                if (lp.matchConstraintPercentHeight > 0) {
                    h = Math.round(innerH * lp.matchConstraintPercentHeight);
                } else if (lp.dimensionRatioValue > 0 && lp.width != LayoutParams.MATCH_CONSTRAINT) {
                    h = Math.round(w / lp.dimensionRatioValue);
                } else if (lp.dimensionRatioValue > 0) {
                    h = Math.round(w / lp.dimensionRatioValue);
                } else {
                    h = frames[i * 4 + 3] - frames[i * 4 + 1];
                }
                changed = true;
            }
            if (changed) {
                int hSpec = horizontal && lp.height != LayoutParams.MATCH_CONSTRAINT
                        ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, height), heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height)
                        : MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), hSpec);
            }
        }
        if (horizontal) {
            solveAxis(true, width, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || frames.length < (i + 1) * 4) {
                continue;
            }
            int left = frames[i * 4];
            int top = frames[i * 4 + 1];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int MATCH_CONSTRAINT = 0;
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;
        public float matchConstraintPercentWidth = 0f;
        public float matchConstraintPercentHeight = 0f;
        float dimensionRatioValue = 0f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                copyConstraints((LayoutParams) source);
            }
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                switch (name) {
                    case "layout_constraintLeft_toLeftOf":
                        leftToLeft = anchor(attrs, i);
                        break;
                    case "layout_constraintLeft_toRightOf":
                        leftToRight = anchor(attrs, i);
                        break;
                    case "layout_constraintRight_toLeftOf":
                        rightToLeft = anchor(attrs, i);
                        break;
                    case "layout_constraintRight_toRightOf":
                        rightToRight = anchor(attrs, i);
                        break;
                    case "layout_constraintTop_toTopOf":
                        topToTop = anchor(attrs, i);
                        break;
                    case "layout_constraintTop_toBottomOf":
                        topToBottom = anchor(attrs, i);
                        break;
                    case "layout_constraintBottom_toTopOf":
                        bottomToTop = anchor(attrs, i);
                        break;
                    case "layout_constraintBottom_toBottomOf":
                        bottomToBottom = anchor(attrs, i);
                        break;
                    case "layout_constraintBaseline_toBaselineOf":
                        baselineToBaseline = anchor(attrs, i);
                        break;
                    case "layout_constraintStart_toEndOf":
                        startToEnd = anchor(attrs, i);
                        break;
                    case "layout_constraintStart_toStartOf":
                        startToStart = anchor(attrs, i);
                        break;
                    case "layout_constraintEnd_toStartOf":
                        endToStart = anchor(attrs, i);
                        break;
                    case "layout_constraintEnd_toEndOf":
                        endToEnd = anchor(attrs, i);
                        break;
                    case "layout_constraintHorizontal_bias":
                        horizontalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintVertical_bias":
                        verticalBias = attrs.getAttributeFloatValue(i, 0.5f);
                        break;
                    case "layout_constraintDimensionRatio":
                        dimensionRatio = attrs.getAttributeValue(i);
                        dimensionRatioValue = parseRatio(dimensionRatio);
                        break;
                    case "layout_constraintWidth_percent":
                        matchConstraintPercentWidth = attrs.getAttributeFloatValue(i, 0f);
                        break;
                    case "layout_constraintHeight_percent":
                        matchConstraintPercentHeight = attrs.getAttributeFloatValue(i, 0f);
                        break;
                    default:
                        break;
                }
            }
        }

        private static int anchor(AttributeSet attrs, int index) {
            int ref = attrs.getAttributeResourceValue(index, 0);
            if (ref != 0) {
                return ref;
            }
            String value = attrs.getAttributeValue(index);
            if ("parent".equals(value)) {
                return PARENT_ID;
            }
            return attrs.getAttributeIntValue(index, UNSET);
        }

        /** "W,16:9", "16:9" or "1.5": width over height. */
        static float parseRatio(String ratio) {
            if (ratio == null || ratio.isEmpty()) {
                return 0f;
            }
            String value = ratio;
            int comma = value.indexOf(',');
            if (comma >= 0) {
                value = value.substring(comma + 1);
            }
            try {
                int colon = value.indexOf(':');
                if (colon >= 0) {
                    float w = Float.parseFloat(value.substring(0, colon).trim());
                    float h = Float.parseFloat(value.substring(colon + 1).trim());
                    return w > 0 && h > 0 ? w / h : 0f;
                }
                return Float.parseFloat(value.trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        void copyConstraints(LayoutParams source) {
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            baselineToBaseline = source.baselineToBaseline;
            startToEnd = source.startToEnd;
            startToStart = source.startToStart;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
            dimensionRatio = source.dimensionRatio;
            dimensionRatioValue = source.dimensionRatioValue;
            matchConstraintPercentWidth = source.matchConstraintPercentWidth;
            matchConstraintPercentHeight = source.matchConstraintPercentHeight;
        }

        // Start and end are left and right: the app lays out left to right.
        int resolvedLeftToLeft() {
            return startToStart != UNSET ? startToStart : leftToLeft;
        }

        int resolvedLeftToRight() {
            return startToEnd != UNSET ? startToEnd : leftToRight;
        }

        int resolvedRightToLeft() {
            return endToStart != UNSET ? endToStart : rightToLeft;
        }

        int resolvedRightToRight() {
            return endToEnd != UNSET ? endToEnd : rightToRight;
        }
    }
}
