/*
 * Routes signal-code-8 messages to a MultiPraiseController2. The message's optype field selects
 * the action: 1 shows praise using the whole message, and 5 releases the view. Other codes and
 * optype values are ignored.
 */
package live.praise;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.common.logger.LogcatHelper;

import org.json.JSONObject;

public class MultiPraiseMessageHandler extends SignalConsumer {
    private MultiPraiseController2 callback;
    // 多人表扬的信令号
    private int[] registerCodes = {8};

    public MultiPraiseMessageHandler(MultiPraiseController2 callback) {
        this.callback = callback;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int what, JSONObject param) {
        // A null payload is dropped before any field is read.
        if (param == null) {
            return;
        }
        switch (what) {
            case 8:
                // optInt yields 0 when optype is absent, and 0 matches no case in dispatch.
                int status = param.optInt("optype");
                LogcatHelper.e("MultiPraiseLcsRecvParser.parseMessage status=[" + status + "] jsonObject=[" + param + "]");
                dispatch(status, param);
                break;
            default:
                break;
        }
    }

    private void dispatch(int type, JSONObject param) {
        switch (type) {
            // 显示表扬
            case 1:
                // The controller may be null, so each action checks it first.
                if (callback != null) {
                    callback.showPraise(param);
                }
                break;
            // 关闭表扬
            case 5:
                if (callback != null) {
                    callback.release();
                }
                break;
        }
    }
}
