package com.dradenor.yike.mvp.aioral.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.baidu.homework.common.net.core.HWRequest;
import com.dradenor.yike.mvp.aioral.model.AiOralInitData;
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The init answer is checked before the oral page may open. */
public class AiOralInitResponseMapperTest {

    private static JSONObject pkg(int sourceType, String name, String digest, Long tid) throws JSONException {
        return new JSONObject().put("sourceType", sourceType).putOpt("pkgName", name)
                .put("url", "https://cdn.example/" + name + ".zip").put("digest", digest).putOpt("tid", tid)
                .put("cdnUrlList", new JSONArray().put(new JSONObject().put("url", " "))
                        .put(new JSONObject().put("url", "https://mirror.example/" + name + ".zip")));
    }

    /** The server's answer as Net parses it, put in its envelope as the app's adapter does. */
    private static AiOralDependsRequest answer(String studentName, JSONObject... resources) throws JSONException {
        JSONObject data = new JSONObject()
                .put("softwarePackageList", new JSONArray().put(pkg(1, "runtime", "d0", null)))
                .put("resourcePackageList", new JSONArray(Arrays.asList(resources)))
                .put("oralData", new JSONObject().put("studentName", studentName).put("reportUrl", "https://report.example/1"));
        AiOralDependsRequest request = new AiOralDependsRequest();
        request.setData(HWRequest.parseData(data.toString(), AiOralDependsRequest.Data.class));
        return request;
    }

    private static void assertRejected(AiOralRouteParams route, AiOralDependsRequest answer, String message) {
        try {
            AiOralInitResponseMapper.INSTANCE.toInitData(route, answer);
            fail("accepted: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aCompleteAnswerNamesTheQuestionAndKeepsEveryPackage() throws JSONException {
        AiOralRouteParams route = new AiOralRouteParams(1L, 2L, "q-route");
        AiOralInitData data = AiOralInitResponseMapper.INSTANCE.toInitData(route,
                answer("小明", pkg(5, null, "d1", null), pkg(6, "courseware", "d2", 77L)));
        assertEquals("77", data.getQuestionId());
        assertEquals("https://report.example/1", data.getReportUrl());
        // The software package, then the resources; no question package of its own.
        assertEquals(3, data.getAllResourcePackages().size());
        // A package without a name is named from its source type and digest.
        assertEquals("resource_5_d1", data.getAllResourcePackages().get(1).getPkgName());
        assertEquals(Collections.singletonList("https://mirror.example/courseware.zip"),
                data.getAllResourcePackages().get(2).getCdnUrlList());
    }

    @Test
    public void withoutATidInThePackagesTheRoutesQuestionIsUsed() throws JSONException {
        AiOralInitData data = AiOralInitResponseMapper.INSTANCE.toInitData(new AiOralRouteParams(1L, 2L, "q7"),
                answer("小明", pkg(6, "courseware", "d2", null)));
        assertEquals("q7", data.getQuestionId());
    }

    @Test
    public void anIncompleteAnswerIsRefusedWithItsReason() throws JSONException {
        AiOralRouteParams noTid = new AiOralRouteParams(1L, 2L, null);
        assertRejected(noTid, answer("小明", pkg(6, "courseware", "d2", null)), "question id required");
        assertRejected(noTid, answer("小明", pkg(6, "courseware", " ", 9L)), "digest required");
        assertRejected(noTid, answer(" ", pkg(6, "courseware", "d2", 9L)), "oralData.studentName required");
        assertRejected(noTid, new AiOralDependsRequest(), "init response data required");
    }
}
