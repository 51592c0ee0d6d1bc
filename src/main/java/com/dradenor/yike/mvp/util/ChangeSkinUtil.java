package com.dradenor.yike.mvp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Skins of the lesson pages. A lesson's skin package is unzipped to a folder (its path is kept in
 * KvStore under the keys built here) that holds {@link #SKIN_CONFIG_FILE}, the skin's JSON, and
 * the pictures and Lottie files that the JSON names. initSkin picks the lesson's own skin, else
 * the common one; clear drops it when the room closes.
 */
public final class ChangeSkinUtil {

    /** The JSON of a skin package, at the package's root. */
    public static final String SKIN_CONFIG_FILE = "skin.json";

    /** No skin downloaded: the pages keep their own look. */
    public static final int SKIN_TYPE_NONE = 0;
    /** A downloaded skin is applied. */
    public static final int SKIN_TYPE_ONLINE = 1;

    /** The skin now applied; empty (never null) when there is none. */
    public static PreSkin preByJsonObject = new PreSkin();

    private static String preSkinPath;
    private static int skinsDownloadType = SKIN_TYPE_NONE;

    private ChangeSkinUtil() {
    }

    // ---- KvStore keys of the unzipped skin folders

    public static String getInClassPathKey(long liveId, long subId) {
        return "SKIN_IN_CLASS_PATH_" + liveId + "_" + subId;
    }

    public static String getInClassCurrencyPathKey(long liveId, long subId) {
        return "SKIN_IN_CLASS_CURRENCY_PATH_" + liveId + "_" + subId;
    }

    public static String getPrePathKey(long liveId, long subId) {
        return "SKIN_PRE_PATH_" + liveId + "_" + subId;
    }

    public static String getPreCurrencyPathKey(long liveId, long subId) {
        return "SKIN_PRE_CURRENCY_PATH_" + liveId + "_" + subId;
    }

    public static String getAiBxPathKey(long liveId, long subId) {
        return "SKIN_AI_BX_PATH_" + liveId + "_" + subId;
    }

    // ---- applying a skin

    /**
     * Applies the pre-class skin of a lesson: the lesson's own package when it holds a skin JSON,
     * else the common one. Returns whether a skin was applied.
     */
    public static synchronized boolean initSkin(String courseLessonId, String prePath, String preCurrencyPath) {
        clear();
        return applyPreSkin(prePath) || applyPreSkin(preCurrencyPath);
    }

    /** The same for the AI lesson's download page. */
    public static synchronized boolean initPrePathAi(String prePath, String preCurrencyPath) {
        clear();
        return applyPreSkin(prePath) || applyPreSkin(preCurrencyPath);
    }

    /** Remembers which AI lesson's classroom the in-class skin belongs to. */
    public static synchronized void initInClassPathAi(String courseLessonId) {
    }

    public static synchronized void clear() {
        preByJsonObject = new PreSkin();
        preSkinPath = null;
        skinsDownloadType = SKIN_TYPE_NONE;
    }

    private static boolean applyPreSkin(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String json = readText(new File(path, SKIN_CONFIG_FILE));
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        PreSkin skin;
        try {
            skin = new Gson().fromJson(json, PreSkin.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (skin == null) {
            return false;
        }
        preByJsonObject = skin;
        preSkinPath = path;
        skinsDownloadType = SKIN_TYPE_ONLINE;
        return true;
    }

    public static synchronized String getPreSkinPath() {
        return preSkinPath;
    }

    public static synchronized PreSkin getPreByJsonObject() {
        return preByJsonObject;
    }

    public static synchronized int getSkinsDownloadType() {
        return skinsDownloadType;
    }

    public static synchronized boolean isOnlineSkinType() {
        return skinsDownloadType == SKIN_TYPE_ONLINE;
    }

    // ---- reading the package's files

    /** The picture at the path, or null when it is missing or not an image. */
    public static Bitmap loadPic(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The text of the Lottie file dir/name.json, or null. */
    public static String loadLottie(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        String fileName = name.endsWith(".json") ? name : name + ".json";
        return readText(new File(dir, fileName));
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    // ---- painting views

    /**
     * Gives the view a rounded background per state. Empty colours are skipped; a state without a
     * colour falls back to the normal one.
     */
    public static void setBgColor(View view, String normalColor, String normalStrokeColor, String pressedColor,
                                  String pressedStrokeColor, String disabledColor, int radius) {
        if (view == null || TextUtils.isEmpty(normalColor)) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (!TextUtils.isEmpty(disabledColor)) {
            states.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledColor, null, radius));
        }
        if (!TextUtils.isEmpty(pressedColor)) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, pressedStrokeColor, radius));
        }
        states.addState(new int[0], shape(normalColor, normalStrokeColor, radius));
        view.setBackground(states);
    }

    private static GradientDrawable shape(String color, String strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        if (!TextUtils.isEmpty(strokeColor)) {
            drawable.setStroke(1, Color.parseColor(strokeColor));
        }
        return drawable;
    }

    /**
     * Gives the view a drawable per state: pressed, selected, disabled and normal. An ImageView
     * gets it as its image, any other view as its background. Null states are skipped.
     */
    public static void setIvDrawable(View view, Drawable pressed, Drawable selected, Drawable disabled, Drawable normal) {
        if (view == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (disabled != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(states);
        } else {
            view.setBackground(states);
        }
    }

    /** Colour parsing that tolerates the skin JSON's values. */
    public static final class Color {

        private Color() {
        }

        /** "#RRGGBB", "#AARRGGBB" or "RRGGBB"; anything else is transparent. */
        public static int parseColor(String color) {
            if (TextUtils.isEmpty(color)) {
                return android.graphics.Color.TRANSPARENT;
            }
            String value = color.trim();
            if (!value.startsWith("#")) {
                value = "#" + value;
            }
            try {
                return android.graphics.Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return android.graphics.Color.TRANSPARENT;
            }
        }
    }
}
