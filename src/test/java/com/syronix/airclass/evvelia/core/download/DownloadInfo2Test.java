package com.syronix.airclass.evvelia.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadInfo2Test {
    private static final String ROOM = "{\"courseId\":3,\"lessonId\":4,\"downInfoList\":["
            + "{\"fileId\":\"f1\",\"sourceList\":[{\"sourceType\":1,\"url\":\"https://cdn.example/t.zip\",\"digest\":\"d1\",\"h5AppVersion\":7,"
            + "\"cdnUrlList\":[{\"url\":\"https://cdn2.example/t.zip\"}]},{\"sourceType\":3,\"url\":\"https://cdn.example/p.zip\",\"digest\":\"d2\"}],"
            + "\"lectureZips\":[{\"url\":\"https://cdn.example/l.zip\",\"md5\":\"m1\",\"filename\":\"lecture.pptx\"}]},"
            + "{\"fileId\":\"empty\"}]}";

    @Test
    public void roomInfoBecomesDownloadItems() {
        RoomDownInfoList room = new Gson().fromJson(ROOM, RoomDownInfoList.class);

        List<DownloadInfo2> sources = DownloadInfo2.fromDownInfoList(room);
        assertEquals(2, sources.size());
        DownloadInfo2 template = sources.get(0);
        assertTrue(SourceTypeChecker.isType1(template.fileType));
        assertEquals("7", template.version);
        assertEquals("d1", template.md5);
        assertEquals("f1", template.fileId);
        assertEquals(List.of("https://cdn2.example/t.zip"), DownloadInfo2.extractUrls(template.cdnUrlList));
        assertTrue(SourceTypeChecker.isType3(sources.get(1).fileType));

        List<DownloadInfo2> lectures = DownloadInfo2.fromLectureZips(room);
        assertEquals(1, lectures.size());
        assertEquals(SourceTypeChecker.TYPE_PPT, lectures.get(0).fileType);
        assertEquals("lecture.pptx", lectures.get(0).name);
        assertEquals("0", lectures.get(0).getSafeVersion());
    }
}
