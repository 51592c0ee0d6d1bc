package paychannel;

import com.baidu.homework.common.pay.PaySource;

/** Where a payment was started from, as the pay channels name it ({@link PaySource}). */
public final class Lock2 {
    public final PaySource source;

    private Lock2(PaySource source) {
        this.source = source;
    }

    public static Lock2 getPaySource(int pos) {
        return new Lock2(PaySource.getPaySource(pos));
    }
}
