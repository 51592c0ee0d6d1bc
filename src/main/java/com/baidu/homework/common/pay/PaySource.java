/*
 * Enumerates where a payment was started: each value pairs a numeric position, which PayInstance
 * sends as Message.arg1 in pay results, with a label used in statistics events.
 */
package com.baidu.homework.common.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public enum PaySource {

	/**
	 * Positions are not contiguous: 2 and 3 are unused, and -1 marks the default.
	 */
	PAY_DEFAULT(-1, "默认"),
	PAY_ACTIVATE_PLAN(0, "套餐页"),
	PAY_SINGLE_ORDER(1,"单次订单"),
	PAY_MONTH(4,"一对一包月"),
	PAY_RENEWALS(5,"包月续费"),
	PAY_TUTOR_FIRST_ORDER(6,"辅导首单订单"),
	PAY_TUTOR_TIMES_ORDER(7,"辅导包次订单"),
	PAY_COMPOSITION_GAME(8, "作文大赛出书订单");

	PaySource(int pos, String text){
		this.pos = pos;
		this.text = text;
	}
	public static ChangeQuickRedirect changeQuickRedirect;
	private int pos;
	private String text;
	
	/**
	 * Builds a position-to-value map on each call and returns the match, or PAY_DEFAULT for an
	 * unknown position; for example, 5 gives PAY_RENEWALS, while 2 gives PAY_DEFAULT.
	 */
	public static PaySource getPaySource(int pos) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{pos}, null, changeQuickRedirect, true, 7815, new Class[]{int.class}, PaySource.class);
        if (result.isSupported) {
            return (PaySource) result.result;
        }
		Map<Integer, PaySource> sourceMap = new HashMap<>();
		for(PaySource ps : PaySource.values()) {
			sourceMap.put(ps.getPos(), ps);
		}
		if(sourceMap.containsKey(pos))
			return sourceMap.get(pos);
		else
			return PAY_DEFAULT;
	}

	public int getPos() {
		return pos;
	}
	public String getText() {
		return text;
	}
}
