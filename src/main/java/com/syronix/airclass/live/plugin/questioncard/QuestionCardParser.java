/*
 * Turns live signals 31006 and 31007 into actions on a QuestionCardPlugin: 31006 opens an answer
 * card or records PK submit info, and 31007 closes the card. consumeMessage reads the current
 * message model from the base consumer. For 31006 it asks the PK service first, and in a PK class
 * it only stores the parsed submit info. Otherwise it copies the message id and signal into the
 * plugin before calling show, because the plugin hands them to the card view. On close they are
 * reset to zero only after hide and the statistics calls have used them.
 */
package com.syronix.airclass.live.plugin.questioncard;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.homework.common.utils.TextUtil;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.IPkService;

import cardinput.CardSubmitInfo;
import lcs.model.LcsModel;
import locator.ServiceLocator;
import cardstats.CardStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import live.lesson.relay.SelviFenRelay;

public class QuestionCardParser extends SignalConsumer {

    private QuestionCardPlugin plugin;

    public QuestionCardParser(@Nullable QuestionCardPlugin plugin) {
        this.plugin = plugin;
        logging.Logger2.log("QuestionCardParser 创建");
    }

    /**
     * These are the only two codes consumeMessage acts on; any other signo passes both branches
     * and does nothing.
     */
    private static int[] registerCodes = {
            31006,
            31007};

    /**
     * Returns info only when msg.data parses as JSON and its webBudelData object has needPk equal
     * to 1. A null message, bad JSON, a missing object or any other needPk value gives null.
     * pkProgress is optional; without it, pid and url keep their defaults, and an empty url is not
     * encoded.
     */
    private CardSubmitInfo parseSubmitInfo(LcsModel msg) {
        CardSubmitInfo pkInfo;
        if (msg == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(msg.data);
            JSONObject webBudelData = json.optJSONObject("webBudelData");
            if (webBudelData != null && webBudelData.optInt("needPk") == 1) {
                pkInfo = new CardSubmitInfo();
                pkInfo.needPk = 1;
                JSONObject pkProgress = webBudelData.optJSONObject("pkProgress");
                if (pkProgress != null) {
                    pkInfo.pkProgressPid = pkProgress.optInt("pid");
                    String url = pkProgress.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        pkInfo.pkProgressUrl = TextUtil.encode(url);
                    }
                }
                return pkInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void consumeMessage(int signo, JSONObject liveConf) {

        String msg = getMessageModel().data;

        long id = getMessageModel().msgId;
        if (signo == 31006) {
            logging.Logger2.log("QuestionCard.receiveMessage 收到答题卡：" + msg);
            if (liveConf == null) {
                // A null config is reported with the raw message, and no plugin state is changed.
                SelviFenRelay.forwardLessonNotice(plugin.config, signo, id, "解析数据失败 origin=[" + msg + "]");
                return;
            }
            // In a PK class the card is not shown here, and msgId and signo stay untouched. A null
            // parse result clears any earlier submit info.
            if (ServiceLocator.getInstance().get(IPkService.class).checkClassPk(getMessageModel())) {
                plugin.setPkInfo(parseSubmitInfo(getMessageModel()));
                return;
            }
            plugin.msgId = id;
            plugin.signo = signo;

            int isNew = liveConf.optInt("isNew", 0);//是否展示答题卡。1-展示，其他-暂不展示
            if (isNew == 1 && liveConf.has("data")) {
                JSONObject cardData = liveConf.optJSONObject("data");
                plugin.show(cardData);
                // The long message id is narrowed to int, so ids above the int range wrap.
                CardStatistics.recordShow(plugin.config, (int) id);
                CardStatistics.recordDisplay(plugin.config);
            } else {
                SelviFenRelay.forwardLessonNotice(plugin.config, signo, id, "不展示答题卡 origin=[" + msg + "]");
            }
        } else if (signo == 31007) {
            plugin.setPkInfo(null);
            plugin.msgId = id;
            plugin.signo = signo;
            plugin.hide(1);
            CardStatistics.recordClose(plugin.config);
            CardStatistics.recordShow(plugin.config, (int) id);
            logging.Logger2.log("QuestionCard.receiveMessage 关闭答题卡：");
            // Reset after hide and the statistics calls, which still read the id and signal.
            plugin.msgId = 0;
            plugin.signo = 0;
        }
    }


    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public boolean shouldDelay(int code) {
        // Every registered code is delayed.
        return true;
    }
}
