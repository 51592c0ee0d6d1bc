package paychannel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.pay.PayInstance;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import java.lang.ref.WeakReference;

import pay.result.PayResult;

/**
 * Brings payment outcomes to the main thread and tells the result listener. The pay channels
 * (PayInstance) send each channel's raw answer, with the channel as what; an outcome already known
 * comes as {@link #MSG_RESULT} with the outcome as obj and the channel as arg1.
 */
public class CueSource extends Handler {
    public static final int MSG_RESULT = 100;

    private final WeakReference<? extends PayResultListener> listener;

    public CueSource(WeakReference<? extends PayResultListener> listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /** Alipay's status: 9000 paid, 8000 and 6004 being confirmed, 6001 left by the user. */
    static CueRegion fromAlipay(String raw) {
        String status = new PayResult(raw).getResultStatus();
        if ("9000".equals(status)) {
            return CueRegion.PAY_SUCCESS;
        }
        if ("8000".equals(status) || "6004".equals(status)) {
            return CueRegion.PAY_WAITING;
        }
        if ("6001".equals(status)) {
            return CueRegion.PAY_CANCEL;
        }
        return CueRegion.PAY_FAIL;
    }

    @Override
    public void handleMessage(Message msg) {
        PayResultListener target = listener.get();
        if (target == null) {
            return;
        }
        switch (msg.what) {
            case PayInstance.ZHIFUBAO:
                target.onPayResult(fromAlipay(String.valueOf(msg.obj)), ChatDanmuPlugin.CHANNEL_ALIPAY);
                break;
            case PayInstance.WEIXIN: {
                int code = msg.obj instanceof BaseResp ? ((BaseResp) msg.obj).errCode : BaseResp.ErrCode.ERR_COMM;
                CueRegion status = code == BaseResp.ErrCode.ERR_OK ? CueRegion.PAY_SUCCESS
                        : code == BaseResp.ErrCode.ERR_USER_CANCEL ? CueRegion.PAY_CANCEL : CueRegion.PAY_FAIL;
                target.onPayResult(status, ChatDanmuPlugin.CHANNEL_WECHAT);
                break;
            }
            case PayInstance.QQWALLET: {
                boolean paid = msg.obj instanceof BaseResponse && ((BaseResponse) msg.obj).isSuccess();
                target.onPayResult(paid ? CueRegion.PAY_SUCCESS : CueRegion.PAY_FAIL, ChatDanmuPlugin.CHANNEL_QQ);
                break;
            }
            case MSG_RESULT:
                target.onPayResult((CueRegion) msg.obj, msg.arg1);
                break;
            default:
                break;
        }
    }
}
