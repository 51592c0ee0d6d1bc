package com.syronix.airclass.live.common.widget.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag-sorting board: a row of question slots (one a question picture) above a row of option
 * words. An option dragged and let go moves into the first empty slot; a filled slot, pressed,
 * gives its option back. The slots hold option indexes, in slot order.
 */
public class TouchMoveLayout extends LinearLayout {

    public interface OnMoveListener {
        void onMoveFinish();

        void onOptionAreaDown();

        void onOutsideAreaDown();
    }

    private final LinearLayout questionRow;
    private final LinearLayout optionRow;
    private final List<TextView> slots = new ArrayList<>();
    private final List<TextView> options = new ArrayList<>();
    private final List<Integer> slotOptions = new ArrayList<>();
    private OnMoveListener moveListener;
    private boolean moveAble = true;

    public TouchMoveLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        questionRow = row(context);
        optionRow = row(context);
        addView(questionRow);
        addView(optionRow);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    /** One slot for each question picture, one card for each option word. */
    public void initialData(List<String> questionPics, List<String> optionWords, int mode) {
        questionRow.removeAllViews();
        optionRow.removeAllViews();
        slots.clear();
        options.clear();
        slotOptions.clear();
        for (int i = 0; i < questionPics.size(); i++) {
            final int slot = i;
            TextView view = card(Color.parseColor("#FFF5F5F5"));
            view.setTag(questionPics.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveBack(slot);
                }
            });
            slots.add(view);
            slotOptions.add(-1);
            questionRow.addView(view);
        }
        for (int i = 0; i < optionWords.size(); i++) {
            TextView view = card(Color.parseColor("#FFFFE082"));
            view.setText(optionWords.get(i));
            view.setOnTouchListener(new OptionTouch(i));
            options.add(view);
            optionRow.addView(view);
        }
    }

    private TextView card(int color) {
        TextView view = new TextView(getContext());
        view.setBackgroundColor(color);
        view.setTextColor(Color.parseColor("#FF333333"));
        view.setGravity(Gravity.CENTER);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(8, 8, 8, 8);
        view.setLayoutParams(params);
        return view;
    }

    private class OptionTouch implements OnTouchListener {
        private final int option;

        OptionTouch(int option) {
            this.option = option;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!moveAble) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (moveListener != null) {
                    moveListener.onOptionAreaDown();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                place(option);
            }
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && moveListener != null && !isOnOption(event)) {
            moveListener.onOutsideAreaDown();
        }
        return false;
    }

    private boolean isOnOption(MotionEvent event) {
        float y = event.getY();
        return y >= optionRow.getTop() && y < optionRow.getBottom();
    }

    private void place(int option) {
        int free = slotOptions.indexOf(-1);
        if (free < 0 || slotOptions.contains(option)) {
            return;
        }
        slotOptions.set(free, option);
        slots.get(free).setText(options.get(option).getText());
        options.get(option).setVisibility(INVISIBLE);
        if (moveListener != null) {
            moveListener.onMoveFinish();
        }
    }

    private void giveBack(int slot) {
        int option = slotOptions.get(slot);
        if (!moveAble || option < 0) {
            return;
        }
        slotOptions.set(slot, -1);
        slots.get(slot).setText("");
        options.get(option).setVisibility(VISIBLE);
        if (moveListener != null) {
            moveListener.onMoveFinish();
        }
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    /** The option indexes in the filled slots, in slot order. */
    public List<String> getQuestionList() {
        List<String> list = new ArrayList<>();
        for (int option : slotOptions) {
            if (option >= 0) {
                list.add(String.valueOf(option));
            }
        }
        return list;
    }

    public void setMoveAble(boolean moveAble) {
        this.moveAble = moveAble;
    }

    /** Marks a slot right (1) or wrong, and shows the right word in it. */
    public void setQuestionStatus(int index, int result, String rightWord) {
        if (index < 0 || index >= slots.size()) {
            return;
        }
        TextView slot = slots.get(index);
        slot.setBackgroundColor(result == 1 ? Color.parseColor("#FFA5D6A7") : Color.parseColor("#FFEF9A9A"));
        slot.setText(rightWord);
    }
}
