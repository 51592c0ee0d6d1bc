package patchsource;

import android.content.Context;

import com.meituan.robust.Patch;
import com.syronix.hotfix.HotfixManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The patch source of one hot-fix: the patch named patchName, stored at
 * HotfixManager.getHotfixPath(patchName), and its sign, the MD5 of the patch file that the server
 * gave with it. The patch's name is the sign, as the patch stats report it as the version.
 */
public class AssetPathResolver {
    private final String patchName;
    private final String patchSign;

    public AssetPathResolver(String patchName, String patchSign) {
        this.patchName = patchName;
        this.patchSign = patchSign;
    }

    public List<Patch> fetchPatchList(Context context) {
        List<Patch> patches = new ArrayList<>();
        if (patchName == null || patchName.isEmpty()) {
            return patches;
        }
        Patch patch = new Patch();
        patch.setName(patchSign);
        patch.setLocalPath(HotfixManager.getHotfixPath(patchName));
        patches.add(patch);
        return patches;
    }

    /** Whether the patch file is on disk and not empty. */
    public boolean ensurePatchExist(Patch patch) {
        File file = new File(String.valueOf(patch.getLocalPath()));
        return file.isFile() && file.length() > 0;
    }

    /** Whether the patch file's MD5 is the sign it came with. */
    public boolean verifyPatch(Context context, Patch patch) throws IOException {
        if (patchSign == null || patchSign.isEmpty()) {
            return false;
        }
        return patchSign.equalsIgnoreCase(md5(new File(patch.getLocalPath())));
    }

    private static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
