/*
 * Listens for collective speaking signals and turns them into calls on an ICloseCallback given at
 * construction. Code 360020112 carries an optype in JSON that shows or closes the interaction.
 * Code 36113 is parsed with Gson into a CollectiveSpeakStatusBean describing another student's mic
 * change. Every message is framed by arrival and end trace calls, and nothing is forwarded when
 * the callback is null.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.util.AppRuntime;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;
import com.dradenor.yike.mvp.plugin.collectivespeaking.model.CollectiveSpeakStatusBean;

import lcs.model.LcsModel;

import org.json.JSONObject;

/**
 * 集体发言信令对外发布
 */
public class CollectiveSpeakConsumer extends SignalConsumer {

    private static final int[] codeArray = new int[]{
            360020112,//集体发言信令
            36113//其他人麦克风上下麦
    };

    /**
     * May be null, and each branch checks it before forwarding.
     */
    private ICloseCallback callback;


    public CollectiveSpeakConsumer(ICloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void consumeMessage(int cmd, JSONObject msg) {

        String data = getMessageModel().data;

        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerArriveLayer(getMessageModel());

        switch (cmd) {
            //集体发言状态
            case 360020112:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int optype = jsonObject.optInt("optype");
                    if (callback != null) {
                        // optype 1 shows the interaction, and 3 closes it and stops speaking with
                        // the current message model; other values only reach the protocol check
                        // below.
                        if (optype == 1) {
                            callback.onInteractShow();
                        } else if (optype == 3) {
                            callback.onInteractClose();
                            callback.stopSpeak(getMessageModel());
                        }
                        // Runs for any optype when lcsModel.protocol is 2, letting the callback
                        // restore the collective speaking state from this message.
                        if(lcsModel.protocol == 2){
                            callback.onRecoverCollectiveSpeakStatus(getMessageModel());
                        }
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //接收到其他用户 上下麦
            case 36113:
                try {
                    // Parse failures are swallowed here, so a bad payload is dropped without any
                    // log.
                    CollectiveSpeakStatusBean statusBean = AppRuntime.getGson().fromJson(data, CollectiveSpeakStatusBean.class);
                    if (callback != null && statusBean != null) {
                        callback.onOtherStudentMicChange(statusBean);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(getMessageModel());
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }

    public interface ICloseCallback {
        //收到开始集体发言
        void onInteractShow();

        //收到停止集体发言
        void onInteractClose();

        //停止集体发言
        void stopSpeak(LcsModel lcsModel);

        //收到文本类型的 别人上下麦信息
        void onOtherStudentMicChange(CollectiveSpeakStatusBean collectiveSpeakStatusBean);

        //恢复集体发言状态
        void onRecoverCollectiveSpeakStatus(LcsModel lcsModel);
    }
}
