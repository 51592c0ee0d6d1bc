// Stand-in for androidx.exifinterface.media.ExifInterface (exifinterface, served only as an AAR):
// reads and writes an image's Exif tags through the platform's android.media.ExifInterface.
package androidx.exifinterface.media;

import java.io.IOException;

public class ExifInterface {

    public static final String TAG_USER_COMMENT = "UserComment";

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        if (filename == null) {
            throw new NullPointerException("filename cannot be null");
        }
        exif = new android.media.ExifInterface(filename);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }
}
