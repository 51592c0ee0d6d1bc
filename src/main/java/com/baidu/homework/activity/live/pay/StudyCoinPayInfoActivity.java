package com.baidu.homework.activity.live.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.base.ZybBaseActivity;

/**
 * The study-coin page (approuter .../live/native/stduycoin): what study coins are and the way to
 * the recharge records. The cashier reloads the balance when it comes back from here.
 */
@Route(path = "/app/live/native/stduycoin")
public class StudyCoinPayInfoActivity extends ZybBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, StudyCoinPayInfoActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学币");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(this);
        info.setText("学币可用于购买课程，1学币抵扣1元。");
        root.addView(info);
        TextView history = new TextView(this);
        history.setText("充值记录");
        history.setGravity(Gravity.CENTER_VERTICAL);
        history.setPadding(0, pad, 0, pad);
        history.setOnClickListener(v -> startActivity(StudyCoinRechargeHistoryActivity.createIntent(this)));
        root.addView(history);
        setContentView(root);
    }
}
