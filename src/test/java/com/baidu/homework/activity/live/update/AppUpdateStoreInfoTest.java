package com.baidu.homework.activity.live.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

public class AppUpdateStoreInfoTest {
    @After
    public void clear() {
        AppUpdateStoreInfo.getInstance().clear();
    }

    /** The classroom answer carries the offers per scene; they are copied in as the init request does. */
    @Test
    public void keepsTheOffersOfAClassroomAnswerPerSceneUntilTheStartClearsThem() {
        String classroomAnswer = "{\"roomInfo\":{},\"updateInfo\":{\"enterClass\":{\"needUpdate\":1,\"taskId\":7,"
                + "\"updateUrl\":\"http://127.0.0.1/app.apk\",\"packMd5\":\"abc\"}}}";
        AppUpdateStoreInfo info = new Gson().fromJson(classroomAnswer, AppUpdateStoreInfo.class);
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(info);

        AppUpdateStoreItem offer = AppUpdateStoreInfo.getInstance().getUpdateInfo("enterClass");
        assertTrue(offer.isForceUpdate());
        assertEquals(7, offer.taskId);
        assertNull(AppUpdateStoreInfo.getInstance().getUpdateInfo("setting"));

        AppUpdateStoreInfo.getInstance().clear();
        assertNull(AppUpdateStoreInfo.getInstance().getUpdateInfo("enterClass"));
    }

    @Test
    public void aNormalOfferIsNotForcedAndNoMakerIsSentToTheStoreByDefault() {
        AppUpdateStoreInfo info = new Gson().fromJson("{\"updateInfo\":{\"index\":{\"needUpdate\":2}}}", AppUpdateStoreInfo.class);
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(info);

        AppUpdateStoreItem offer = AppUpdateStoreInfo.getInstance().getUpdateInfo("index");
        assertFalse(offer.isForceUpdate());
        assertFalse(offer.inGuideStoreList());
    }
}
