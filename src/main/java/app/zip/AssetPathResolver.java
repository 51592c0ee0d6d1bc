package app.zip;

import java.io.File;
import java.io.FileNotFoundException;

/** Turns the path of an archive into the absolute path that the unzipper opens. */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    /** With mustExist, a path to no file is refused. */
    public static String resolve(String path, boolean mustExist) throws FileNotFoundException {
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException("empty path");
        }
        File file = new File(path);
        if (mustExist && !file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.getAbsolutePath();
    }
}
