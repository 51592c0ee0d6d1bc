// Stand-in for the maker's CDN fallback library (com.dradenor.net.cdn.util.CDNUtil): file helpers.
package com.dradenor.net.cdn.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CDNUtil {

    private CDNUtil() {
    }

    /** The file's text in UTF-8. */
    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
