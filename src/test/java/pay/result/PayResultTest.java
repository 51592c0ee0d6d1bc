package pay.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {
    @Test
    public void readsTheFieldsOfAnAlipayAnswer() {
        PayResult result = new PayResult("resultStatus={9000};memo={ok};result={trade_no=7}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("trade_no=7", result.getResult());
        assertEquals("resultStatus={9000};memo={ok};result={trade_no=7}", result.toString());
    }

    @Test
    public void anEmptyAnswerLeavesEveryFieldUnset() {
        PayResult result = new PayResult("");
        assertNull(result.getResultStatus());
        assertNull(result.getResult());
    }
}
