package com.dradenor.yike.mvp.aioral.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dradenor.yike.mvp.aioral.model.AiOralInitData;
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The init answer is checked before the oral page may open. */
public class AiOralInitResponseMapperTest {

    private static AiOralDependsRequest.ResourcePackage pkg(int sourceType, String name, String digest, Long tid) {
        AiOralDependsRequest.ResourcePackage p = new AiOralDependsRequest.ResourcePackage();
        p.setSourceType(sourceType);
        p.setPkgName(name);
        p.setUrl("https://cdn.example/" + name + ".zip");
        p.setDigest(digest);
        p.setTid(tid);
        AiOralDependsRequest.CdnUrl blank = new AiOralDependsRequest.CdnUrl();
        blank.setUrl(" ");
        AiOralDependsRequest.CdnUrl mirror = new AiOralDependsRequest.CdnUrl();
        mirror.setUrl("https://mirror.example/" + name + ".zip");
        p.setCdnUrlList(Arrays.asList(blank, mirror));
        return p;
    }

    private static AiOralDependsRequest answer(String studentName, AiOralDependsRequest.ResourcePackage... resources) {
        AiOralDependsRequest.OralData oral = new AiOralDependsRequest.OralData();
        oral.setStudentName(studentName);
        oral.setReportUrl("https://report.example/1");
        AiOralDependsRequest.Data data = new AiOralDependsRequest.Data();
        data.setSoftwarePackageList(Collections.singletonList(pkg(1, "runtime", "d0", null)));
        data.setResourcePackageList(Arrays.asList(resources));
        data.setOralData(oral);
        AiOralDependsRequest request = new AiOralDependsRequest();
        request.setData(data);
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
    public void aCompleteAnswerNamesTheQuestionAndKeepsEveryPackage() {
        AiOralRouteParams route = new AiOralRouteParams(1L, 2L, "q-route");
        AiOralInitData data = AiOralInitResponseMapper.INSTANCE.toInitData(route,
                answer("小明", pkg(5, null, "d1", null), pkg(6, "courseware", "d2", 77L)));
        assertEquals("77", data.getQuestionId());
        assertEquals("小明", data.getStudentName());
        assertEquals("https://report.example/1", data.getReportUrl());
        assertEquals(3, data.getAllResourcePackages().size());
        // A package without a name is named from its source type and digest.
        assertEquals("resource_5_d1", data.getResourcePackageList().get(0).getPkgName());
        assertEquals(Collections.singletonList("https://mirror.example/courseware.zip"),
                data.getResourcePackageList().get(1).getCdnUrlList());
        assertNull(data.getQuestion());
    }

    @Test
    public void withoutATidInThePackagesTheRoutesQuestionIsUsed() {
        AiOralInitData data = AiOralInitResponseMapper.INSTANCE.toInitData(new AiOralRouteParams(1L, 2L, "q7"),
                answer("小明", pkg(6, "courseware", "d2", null)));
        assertEquals("q7", data.getQuestionId());
    }

    @Test
    public void anIncompleteAnswerIsRefusedWithItsReason() {
        AiOralRouteParams noTid = new AiOralRouteParams(1L, 2L, null);
        assertRejected(noTid, answer("小明", pkg(6, "courseware", "d2", null)), "question id required");
        assertRejected(noTid, answer("小明", pkg(6, "courseware", " ", 9L)), "digest required");
        assertRejected(noTid, answer(" ", pkg(6, "courseware", "d2", 9L)), "oralData.studentName required");
        AiOralDependsRequest error = answer("小明", pkg(6, "courseware", "d2", 9L));
        error.setErrNo(3);
        assertRejected(noTid, error, "init response data required");
    }
}
