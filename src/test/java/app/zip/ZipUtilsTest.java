package app.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lorsavio.EntryInputStream;
import unzip.EntryReader;
import zipcore.MultiThreadZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final StringBuilder events = new StringBuilder();

    private final ZipUtils.UnzipListener listener = new ZipUtils.UnzipListener() {
        @Override
        public void unZipStart() {
            events.append("start ");
        }

        @Override
        public void unZipSuccess() {
            events.append("success");
        }

        @Override
        public void unZipFail(Exception e) {
            events.append("fail");
        }
    };

    private File lessonZip() throws IOException {
        File zip = tmp.newFile("lesson.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pages/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("pages/index.html"));
            byte[] page = new byte[4000];
            Arrays.fill(page, (byte) 'a');
            out.write(page);
            out.closeEntry();
            ZipEntry stored = new ZipEntry("manifest.json");
            byte[] manifest = "{\"v\":1}".getBytes(StandardCharsets.UTF_8);
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(manifest.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(manifest);
            stored.setCrc(crc.getValue());
            out.putNextEntry(stored);
            out.write(manifest);
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void unzipsDeflatedAndStoredEntriesAndListsTheFiles() throws IOException {
        File zip = lessonZip();
        File dest = new File(tmp.getRoot(), "out");

        File[] files = ZipUtils.unzip(zip.getPath(), dest.getPath(), "", listener);

        assertEquals("start success", events.toString());
        assertEquals(2, files.length);
        assertEquals(4000, new File(dest, "pages/index.html").length());
        assertArrayEquals("{\"v\":1}".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(dest, "manifest.json").toPath()));
    }

    @Test
    public void readingOnAfterASkipGivesTheByteAfterTheSkippedOnes() throws Exception {
        MultiThreadZipFile archive = new MultiThreadZipFile(lessonZip().getPath());
        // manifest.json, stored: {"v":1}
        EntryInputStream in = (EntryInputStream) new EntryReader(archive, archive.getFileHeaders().get(2)).openStream();

        assertEquals(2, in.skip(2));
        assertEquals('v', in.read());
        // Skipped bytes are not in the checksum.
        in.closeEntry(true);
    }

    @Test
    public void aDamagedEntryFailsTheUnzip() throws IOException {
        File zip = lessonZip();
        byte[] bytes = Files.readAllBytes(zip.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("{\"v\":1}");
        assertTrue(at > 0);
        try (RandomAccessFile raf = new RandomAccessFile(zip, "rw")) {
            raf.seek(at + 1);
            raf.write('x');
        }

        File[] files = ZipUtils.unzip(zip.getPath(), new File(tmp.getRoot(), "out").getPath(), "", listener);

        assertNull(files);
        assertEquals("start fail", events.toString());
    }

    @Test
    public void aFileThatIsNoZipIsRefusedBeforeStarting() throws IOException {
        File notZip = tmp.newFile("page.zip");
        Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

        assertNull(ZipUtils.unzip(notZip.getPath(), tmp.getRoot().getPath(), "", listener));
        assertEquals("fail", events.toString());
    }
}
