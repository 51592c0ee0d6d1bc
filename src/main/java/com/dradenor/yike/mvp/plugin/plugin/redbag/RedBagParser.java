package com.dradenor.yike.mvp.plugin.plugin.redbag;

import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.service.IRedBagComponentService;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The red bag signals: 31031 opens one (data {"id", "theme"}), 31032 closes it, RESULT gives the
 * list of who got one (data {"list": [{"uid", "score"}, ...]}). No other file names RESULT.
 */
public class RedBagParser extends SignalConsumer {
    public static final int OPEN = 31031;
    public static final int CLOSE = 31032;
    public static final int RESULT = 31038;
    private static final int[] CODES = {OPEN, CLOSE, RESULT};

    private final IRedBagComponentService service;
    private final long courseId;
    private final long lessonId;

    public RedBagParser(IRedBagComponentService service, long courseId, long lessonId) {
        this.service = service;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        JSONObject body = data != null ? data : new JSONObject();
        switch (signNo) {
            case OPEN:
                SpeedRedBagModel model = new SpeedRedBagModel();
                model.id = body.optLong("id");
                model.theme = body.optString("theme");
                model.lcsModel = getMessageModel();
                service.show(model);
                break;
            case CLOSE:
                service.close(getMessageModel());
                break;
            case RESULT:
                JSONArray list = body.optJSONArray("list");
                service.showSpeedRedBagResult(list != null ? list : new JSONArray(), getMessageModel());
                break;
            default:
                break;
        }
    }
}
