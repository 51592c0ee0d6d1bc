package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/** The home page's combined card of the subject and grade: shown when the page has card blocks. */
public class AggregationCardLayout extends TextView {
    public AggregationCardLayout(Context context) {
        super(context);
    }

    public AggregationCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata data, int subjectId, int gradeId, int type) {
        boolean has = data != null && data.specialCardBlock != null && data.specialCardBlock.cardList != null
                && !data.specialCardBlock.cardList.isEmpty();
        setText(has ? data.specialCardBlock.blockTitle : "");
        setVisibility(has ? VISIBLE : GONE);
    }
}
