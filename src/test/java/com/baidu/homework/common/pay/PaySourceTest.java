package com.baidu.homework.common.pay;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PaySourceTest {
    @Test
    public void posFindsItsOriginAndUnknownFallsBackToDefault() {
        assertSame(PaySource.PAY_MONTH, PaySource.getPaySource(4));
        assertSame(PaySource.PAY_COMPOSITION_GAME, PaySource.getPaySource(8));
        assertSame(PaySource.PAY_DEFAULT, PaySource.getPaySource(2));
        assertSame(PaySource.PAY_DEFAULT, PaySource.getPaySource(-1));
    }
}
