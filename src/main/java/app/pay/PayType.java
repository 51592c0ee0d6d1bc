/*
 * Payment modes with fixed int codes. PAY_DEFAULT is -1 and 2 and 3 are unused, so the codes
 * differ from the ordinals.
 */
package app.pay;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 支付方式
 */
public enum PayType {
    PAY_DEFAULT(-1),//默认
    PAY_ACTIVATE_PLAN(0),//激活计划
    PAY_SINGLE_ORDER(1),
    PAY_MONTH(4),//月度
    PAY_RENEWALS(5),//续费
    PAY_TUTOR_FIRST_ORDER(6),
    PAY_TUTOR_TIMES_ORDER(7),
    PAY_COMPOSITION_GAME(8),//作文挑战赛
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    public final int value;

    PayType(int value) {
        this.value = value;
    }
}
