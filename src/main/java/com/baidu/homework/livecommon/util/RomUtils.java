/*
 * Identifies the phone's system build, checking set system properties first and then the
 * manufacturer string. getRomType works out the answer once and keeps it in a static field, so
 * later calls run no shell commands. getSystemProperty is public and also reads single properties
 * for other callers. The checks run in a fixed order, so a device that matches several rules gets
 * the first one.
 */
package com.baidu.homework.livecommon.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ROM类型判断
 */
@SuppressWarnings("unused")
public class RomUtils {

    /**
     * Null until getRomType first fills it. Nothing in the shown code resets it afterwards.
     */
    private static RomType romType;
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum RomType {
        OTHER,
        MIUI,
        EMUI,
        OPPO,
        VIVO,
        SAMSUNG,
        LENOVO,
        MEIZU;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static RomType getRomType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14357, new Class[0], RomType.class);
        if (proxyResult.isSupported) {
            return (RomType) proxyResult.result;
        }
        // The MIUI property is tested before the EMUI ones, and both before the manufacturer, so a
        // device that reports a MIUI version name counts as MIUI whoever made it.
        if (romType == null) {
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romType = RomType.MIUI;
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) || !TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level"))) {
                romType = RomType.EMUI;
            } else {
                // Matching is by substring on the lowercased maker. For example, "OPPO" becomes
                // "oppo" and gives OPPO. A null or empty maker gives OTHER.
                String manufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(manufacturer)) {
                    if (manufacturer.toLowerCase().contains("oppo")) {
                        romType = RomType.OPPO;
                    } else if (manufacturer.toLowerCase().contains("vivo")) {
                        romType = RomType.VIVO;
                    } else if (manufacturer.toLowerCase().contains("samsung")) {
                        romType = RomType.SAMSUNG;
                    } else if (manufacturer.toLowerCase().contains("lenovo")) {
                        romType = RomType.LENOVO;
                    } else if (manufacturer.toLowerCase().contains("meizu")) {
                        romType = RomType.MEIZU;
                    } else {
                        romType = RomType.OTHER;
                    }
                } else {
                    romType = RomType.OTHER;
                }
            }
        }
        return romType;
    }

    public static String getSystemProperty(String propName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propName}, null, changeQuickRedirect, true, 14362, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop as a child process and keeps only its first output line. readLine
            // returns null if the process printed nothing.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // A failed exec or read returns null. Callers test the result with TextUtils.isEmpty,
            // which treats null and empty alike.
            return null;
        } finally {
            // Closing here covers every path, including the exception path. Destroying the process
            // makes sure the child does not outlive the call.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
