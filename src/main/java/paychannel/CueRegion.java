package paychannel;

/** The outcome of a payment: the code that the pay callback gets, and its text. */
public enum CueRegion {
    PAY_SUCCESS(0, "支付成功"),
    PAY_FAIL(1, "支付失败"),
    PAY_CANCEL(2, "支付取消"),
    PAY_WAITING(3, "支付结果确认中"),
    PAY_NOT_SUPPORT_PAT(4, "不支持的支付类型");

    private final int pos;
    private final String text;

    CueRegion(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }
}
