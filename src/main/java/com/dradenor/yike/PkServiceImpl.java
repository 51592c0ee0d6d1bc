package com.dradenor.yike;

import org.json.JSONObject;

import lcs.model.LcsModel;

/**
 * A question card signal is a class PK when its page data asks for one ("webBudelData.needPk" 1).
 */
public class PkServiceImpl implements IPkService {

    @Override
    public boolean checkClassPk(LcsModel model) {
        if (model == null || model.data == null) {
            return false;
        }
        try {
            JSONObject page = new JSONObject(model.data).optJSONObject("webBudelData");
            return page != null && page.optInt("needPk") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
