package predownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.evvelia.core.download.DownloadInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import download.task.DownloadTaskInfo;

/** The courseware download tasks of a lesson: one per package, the ppt's folder shared by the lecture zips. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskFactoryTest {

    private static DownloadInfo2 info(int fileType, String name, String md5) {
        DownloadInfo2 info = new DownloadInfo2();
        info.fileType = fileType;
        info.name = name;
        info.md5 = md5;
        info.url = "https://cdn.example/" + name;
        return info;
    }

    @Test
    public void pptFolderIsSharedByTheLectureZipsAndNotDownloadedItself() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        DownloadInfo2 template = info(1, "template.zip", "aaa");
        DownloadInfo2 ppt = info(2, "ppt.zip", "bbb");
        DownloadInfo2 lecture = info(0, "lecture1.zip", "ccc");

        List<DownloadTaskInfo> tasks = DownloadTaskFactory.buildTasks(11L, 22L,
                Arrays.asList(template, ppt), Collections.singletonList(lecture), false);
        assertEquals(2, tasks.size());
        assertEquals("https://cdn.example/template.zip", tasks.get(0).getUrl());
        assertEquals("https://cdn.example/lecture1.zip", tasks.get(1).getUrl());
        String pptFolder = com.syronix.airclass.evvelia.core.download.DownloadPaths.getUnZipPath(ppt, 11L, 22L);
        assertEquals(pptFolder, tasks.get(1).getUnzipPath());
        assertNotEquals(pptFolder, tasks.get(0).getUnzipPath());

        // The simple form makes a task of every package, the ppt included.
        assertEquals(3, DownloadTaskFactory.buildSimpleTasks(11L, 22L, Arrays.asList(template, ppt, lecture), false).size());
    }
}
