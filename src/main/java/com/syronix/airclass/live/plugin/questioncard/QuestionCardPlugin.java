/*
 * Owns one card view, chosen from the lesson type in CardInputer, and passes show, hide and
 * release on to it. The factory used picks the constructor by callback type: a CardHost builds a
 * live view and a CueSource builds a playback view. A type that the chosen constructor does not
 * match leaves cardHandler null, and show and hide then only report through SelviFenRelay. msgId
 * and signo are inherited fields that the parser sets; they go onto the view before it shows and
 * into every report.
 */
package com.syronix.airclass.live.plugin.questioncard;

import cardinput.CardHost;
import cardinput.CardInputer;
import cardinput.CardSubmitInfo;
import cardinput.CueSource;

import android.util.Log;

import androidx.annotation.NonNull;

import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import live.questioncard.BaseCardView;
import live.questioncard.ChoiceCard;
import live.questioncard.QuestionCardView;
import live.lesson.relay.SelviFenRelay;

import org.json.JSONObject;

public class QuestionCardPlugin extends BasePluginPresenter {
    protected CardInputer config;

    /**
     * Null when the lesson type has no view for the constructor used, and again after release.
     */
    private BaseCardView cardHandler;

    public static QuestionCardPlugin createPlayBack(@NonNull CardInputer config,@NonNull CueSource callback) {
        return new QuestionCardPlugin(config, callback);
    }

    public static QuestionCardPlugin createLive(@NonNull CardInputer config,@NonNull CardHost callback) {
        return new QuestionCardPlugin(config, callback);
    }

    /**
     * Live path: LIVE_LESSON gets QuestionCardView and MATH_LIVE gets QuestionCard; playback types
     * leave no view.
     */
    private QuestionCardPlugin(@NonNull CardInputer config,@NonNull CardHost callback) {
        super(config.mActivity);
        this.config = config;
        switch (config.mType) {
            case LIVE_LESSON:
                cardHandler = new QuestionCardView(config, callback);
                break;
            case MATH_LIVE:
                cardHandler = new live.questioncard.QuestionCard(config, callback);
                break;
            case PLAY_BACK:
            case MATH_PLAY_BACK:
            default:
                break;
        }
        logging.Logger2.log("QuestionCardPlugin 答题卡插件创建  mType = " + config.mType);
    }

    /**
     * Playback path: PLAY_BACK gets FeedbackChoiceCard and MATH_PLAY_BACK gets ChoiceCard; live
     * types leave no view.
     */
    private QuestionCardPlugin(@NonNull CardInputer config,@NonNull CueSource callback) {
        super(config.mActivity);
        this.config = config;
        switch (config.mType) {
            case PLAY_BACK:
                cardHandler = new live.questioncard.FeedbackChoiceCard(config, callback);
                break;
            case MATH_PLAY_BACK:
                cardHandler = new ChoiceCard(config, callback);
                break;
            case LIVE_LESSON:
            case MATH_LIVE:
            default:
        }
    }

    /**
     * Passing null clears the stored submit info on the config.
     */
    public void setPkInfo(CardSubmitInfo pkInfo) {
        config.setSubmitInfo(pkInfo);
    }


    public void show(@NonNull JSONObject data) {
        try {
            // Card data is stored on the config first, so it is kept even when there is no view to
            // show it.
            config.setCardData(data);
            if (cardHandler != null) {
                cardHandler.exerciseId = msgId;
                cardHandler.cardType = signo;
                cardHandler.show();
            } else {
                SelviFenRelay.forwardLessonNotice(config, signo, msgId, "显示答题卡异常: [初始化答题卡view失败] data=[" + data + "]");
            }
        } catch (Exception e) {
            logging.Logger2.log("QuestionCardPlugin  显示答题卡异常 [e: " + Log.getStackTraceString(e) + " ] ");
            SelviFenRelay.forwardLessonNotice(config, signo, msgId, "显示答题卡异常:[" + e.getMessage() + "] data=[" + data + "]");
        }
    }

    /**
     * hideType 1 is the signal-driven close and also reports step 3. release passes -1, which
     * clears the view without that report.
     */
    public void hide(int hideType) {
        if (cardHandler == null) {
            SelviFenRelay.forwardLessonFlag(config, signo, msgId, "隐藏答题卡失败", true);
        } else {
            cardHandler.clear();
            if (hideType == 1) {
                SelviFenRelay.forwardLessonStep(config, signo, msgId, 3, "QuestionCardPlugin-hide-lcs");
            }
        }
    }


    @Override
    public void release() {
        if (cardHandler != null) {
            // A nonzero exerciseId, set by show, makes release clear the view before releasing it.
            if (cardHandler.exerciseId != 0) {
                hide(-1);
            }
            cardHandler.release();
            cardHandler = null;
        }
        // After release the plugin holds neither a view nor a config.
        config = null;
    }


}
