package com.baidu.homework.activity.live.update;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.homework.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5CheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Boolean check(File apk, String md5) throws Exception {
        final List<Boolean> results = new ArrayList<>();
        new Md5Checker().checkApk(apk, md5, results::add);
        SignIn.waitFor(() -> !results.isEmpty());
        return results.isEmpty() ? null : results.get(0);
    }

    private File apk() throws Exception {
        File apk = folder.newFile("update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        return apk;
    }

    @Test
    public void acceptsThePackageWhoseMd5MatchesInAnyCase() throws Exception {
        assertEquals(Boolean.TRUE, check(apk(), "5D41402ABC4B2A76B9719D911017C592"));
    }

    @Test
    public void rejectsAChangedPackageAndAMissingMd5() throws Exception {
        File apk = apk();
        assertEquals(Boolean.FALSE, check(apk, "00000000000000000000000000000000"));
        assertEquals(Boolean.FALSE, check(apk, ""));
    }
}
