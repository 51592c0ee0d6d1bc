package com.baidu.homework.activity.live.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;

/**
 * "Ask a parent to pay": shows the amount and the order for a parent to pay on their phone. The
 * parent pays elsewhere, so this screen only closes; the cashier then asks the server whether
 * the order was paid.
 */
public class PayParentsActivity extends ZybBaseActivity {
    private static final String INPUT_AMOUNT = "INPUT_AMOUNT";
    private static final String INPUT_PAY_PARAM = "INPUT_PAY_PARAM";

    public static Intent createIntent(Context context, String amountYuan, String payParam) {
        return new Intent(context, PayParentsActivity.class).putExtra(INPUT_AMOUNT, amountYuan)
                .putExtra(INPUT_PAY_PARAM, payParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("家长代付");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView amount = new TextView(this);
        amount.setText("请家长支付 ¥" + getIntent().getStringExtra(INPUT_AMOUNT));
        root.addView(amount);
        TextView order = new TextView(this);
        order.setText(getIntent().getStringExtra(INPUT_PAY_PARAM));
        root.addView(order);
        Button done = new Button(this);
        done.setText("已通知家长");
        done.setOnClickListener(v -> finish());
        root.addView(done);
        setContentView(root);
    }
}
