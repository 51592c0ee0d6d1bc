package com.dradenor.yike;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import lcs.model.LcsModel;

/**
 * A question card signal is a class PK when its page data asks for one ("webBudelData.needPk" 1).
 */
@Route(path = "/app/com/dradenor/yike/pkserviceimpl")
public class PkServiceImpl implements IPkService, IProvider {

    @Override
    public void init(Context context) {
    }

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
