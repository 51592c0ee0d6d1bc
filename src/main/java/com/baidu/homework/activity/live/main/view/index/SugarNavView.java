package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.List;

/** The home page's row of quick entries. */
public class SugarNavView extends TextView {
    public SugarNavView(Context context) {
        super(context);
    }

    public SugarNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSugarBlock(List<Indexoperatedata.TangDouBlockItem> items) {
        setText(items == null ? "" : items.size() + "个入口");
    }
}
