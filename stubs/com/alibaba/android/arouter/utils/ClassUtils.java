// Stand-in for ARouter's class lookup (com.alibaba.android.arouter.utils.ClassUtils). The real
// library reads tables that its annotation processor writes; this build has no processor, so the
// tables are built by walking the class files of the app's own code and reading the annotations
// that they carry (ARouter's annotations are kept in the class file only, not at run time).
package com.alibaba.android.arouter.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ClassUtils {

    /** One annotated class: its name and the annotation's values. */
    public static final class Annotated {
        public final String className;
        public final Map<String, Object> values;

        Annotated(String className, Map<String, Object> values) {
            this.className = className;
            this.values = values;
        }
    }

    private ClassUtils() {
    }

    /**
     * Every class under the roots that holds {@code anchors} whose class file carries the
     * annotation {@code annotationClass} (e.g. "com.alibaba.android.arouter.facade.annotation.Route").
     */
    public static List<Annotated> findAnnotated(ClassLoader loader, String annotationClass, Class<?>... anchors) {
        String descriptor = "L" + annotationClass.replace('.', '/') + ";";
        byte[] needle = descriptor.getBytes(StandardCharsets.UTF_8);
        List<Annotated> found = new ArrayList<>();
        for (String root : roots(loader, anchors)) {
            File file = new File(root);
            try {
                if (file.isDirectory()) {
                    walk(file, file, needle, descriptor, found);
                } else if (file.isFile() && root.endsWith(".jar")) {
                    scanJar(file, needle, descriptor, found);
                }
            } catch (IOException ignored) {
                // An unreadable root holds no routes.
            }
        }
        return found;
    }

    /** The class path roots (directories or jars) that hold the given classes. */
    static Set<String> roots(ClassLoader loader, Class<?>... anchors) {
        Set<String> roots = new LinkedHashSet<>();
        for (Class<?> anchor : anchors) {
            if (anchor == null) {
                continue;
            }
            String resource = anchor.getName().replace('.', '/') + ".class";
            ClassLoader cl = loader != null ? loader : anchor.getClassLoader();
            URL url = cl == null ? null : cl.getResource(resource);
            if (url == null) {
                continue;
            }
            String path = URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8);
            if ("file".equals(url.getProtocol())) {
                roots.add(path.substring(0, path.length() - resource.length()));
            } else if ("jar".equals(url.getProtocol()) && path.startsWith("file:")) {
                int bang = path.indexOf("!/");
                roots.add(path.substring(5, bang < 0 ? path.length() : bang));
            }
        }
        return roots;
    }

    private static void walk(File root, File dir, byte[] needle, String descriptor, List<Annotated> found)
            throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(root, child, needle, descriptor, found);
            } else if (child.getName().endsWith(".class")) {
                check(Files.readAllBytes(child.toPath()), needle, descriptor, found);
            }
        }
    }

    private static void scanJar(File jar, byte[] needle, String descriptor, List<Annotated> found) throws IOException {
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".class")) {
                    try (InputStream in = jarFile.getInputStream(entry)) {
                        check(readAll(in), needle, descriptor, found);
                    }
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void check(byte[] bytes, byte[] needle, String descriptor, List<Annotated> found) {
        if (!contains(bytes, needle)) {
            return;
        }
        try {
            Annotated annotated = new ClassFileReader(bytes).read(descriptor);
            if (annotated != null) {
                found.add(annotated);
            }
        } catch (IOException | RuntimeException ignored) {
            // Not a class file this reader understands: it carries no route.
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** Reads the name of a class and the values of one annotation on it and on its fields. */
    private static final class ClassFileReader {
        private final DataInputStream in;
        private Object[] pool;

        ClassFileReader(byte[] bytes) {
            this.in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        }

        Annotated read(String descriptor) throws IOException {
            if (in.readInt() != 0xCAFEBABE) {
                return null;
            }
            in.readUnsignedShort();
            in.readUnsignedShort();
            readPool();
            in.readUnsignedShort();
            String className = ((String) pool[(Integer) pool[in.readUnsignedShort()]]).replace('/', '.');
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) {
                in.readUnsignedShort();
            }
            // the fields, then the methods
            for (int members = 0; members < 2; members++) {
                int count = in.readUnsignedShort();
                for (int i = 0; i < count; i++) {
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    readAttributes(null);
                }
            }
            Map<String, Object> values = readAttributes(descriptor);
            return values == null ? null : new Annotated(className, values);
        }

        private void readPool() throws IOException {
            int count = in.readUnsignedShort();
            pool = new Object[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1:
                        pool[i] = in.readUTF();
                        break;
                    case 3:
                        pool[i] = in.readInt();
                        break;
                    case 4:
                        pool[i] = in.readFloat();
                        break;
                    case 5:
                        pool[i] = in.readLong();
                        i++;
                        break;
                    case 6:
                        pool[i] = in.readDouble();
                        i++;
                        break;
                    case 7:
                    case 8:
                    case 16:
                    case 19:
                    case 20:
                        pool[i] = in.readUnsignedShort();
                        break;
                    case 15:
                        in.readUnsignedByte();
                        in.readUnsignedShort();
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 17:
                    case 18:
                        in.readInt();
                        break;
                    default:
                        throw new IOException("constant pool tag " + tag);
                }
            }
        }

        /** Skips a member's or the class's attributes; returns the wanted annotation's values if present. */
        private Map<String, Object> readAttributes(String descriptor) throws IOException {
            Map<String, Object> result = null;
            int count = in.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                String name = (String) pool[in.readUnsignedShort()];
                int length = in.readInt();
                if (descriptor != null && ("RuntimeInvisibleAnnotations".equals(name)
                        || "RuntimeVisibleAnnotations".equals(name))) {
                    int annotations = in.readUnsignedShort();
                    for (int a = 0; a < annotations; a++) {
                        String type = (String) pool[in.readUnsignedShort()];
                        Map<String, Object> values = readPairs();
                        if (descriptor.equals(type)) {
                            result = values;
                        }
                    }
                } else {
                    in.skipBytes(length);
                }
            }
            return result;
        }

        private Map<String, Object> readPairs() throws IOException {
            Map<String, Object> values = new HashMap<>();
            int pairs = in.readUnsignedShort();
            for (int p = 0; p < pairs; p++) {
                String key = (String) pool[in.readUnsignedShort()];
                values.put(key, readValue());
            }
            return values;
        }

        private Object readValue() throws IOException {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 'e':
                    in.readUnsignedShort();
                    return pool[in.readUnsignedShort()];
                case 'c':
                    return pool[in.readUnsignedShort()];
                case '@':
                    in.readUnsignedShort();
                    return readPairs();
                case '[': {
                    int n = in.readUnsignedShort();
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < n; i++) {
                        list.add(readValue());
                    }
                    return list;
                }
                case 'Z':
                    return ((Integer) pool[in.readUnsignedShort()]) != 0;
                default:
                    return pool[in.readUnsignedShort()];
            }
        }
    }
}
