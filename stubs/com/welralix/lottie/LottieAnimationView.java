// Stand-in for the maker's Lottie view (com.welralix.lottie.LottieAnimationView): holds the
// animation it is given (raw resource, asset or JSON), takes its length from the animation's frame
// rate and frame range, and runs its progress from 0 to 1 with a value animator, reporting start,
// repeat, end and cancel to the listeners. Nothing is rendered.
package com.welralix.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final ValueAnimator.AnimatorUpdateListener redraw = a -> invalidate();
    private long duration;
    private float progress;
    private float maxProgress = 1f;
    private String imageAssetsFolder;

    public LottieAnimationView(Context context) {
        super(context);
        init();
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(redraw);
        animator.setDuration(0);
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            setAnimationFromJson(read(in), null);
        } catch (IOException | RuntimeException e) {
            setDuration(0);
        }
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            setAnimationFromJson(read(in), assetName);
        } catch (IOException e) {
            setDuration(0);
        }
    }

    /** Takes the animation's JSON; its length is (op - ip) / fr seconds. */
    public void setAnimationFromJson(String json, String cacheKey) {
        long length = 0;
        try {
            JSONObject animation = new JSONObject(json);
            double frameRate = animation.optDouble("fr", 0);
            if (frameRate > 0) {
                length = Math.round((animation.optDouble("op", 0) - animation.optDouble("ip", 0)) / frameRate * 1000);
            }
        } catch (JSONException | NullPointerException e) {
            length = 0;
        }
        setDuration(Math.max(0, length));
    }

    private void setDuration(long length) {
        duration = length;
        animator.setDuration((long) (length * Math.max(0f, maxProgress - progress)));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String getImageAssetsFolder() {
        return imageAssetsFolder;
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    /** The animation's length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void playAnimation() {
        animator.cancel();
        animator.setFloatValues(progress, maxProgress);
        animator.setDuration((long) (duration * Math.max(0f, maxProgress - progress)));
        animator.start();
    }

    public void pauseAnimation() {
        if (animator.isRunning()) {
            progress = (Float) animator.getAnimatedValue();
        }
        animator.pause();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public void setMaxProgress(float value) {
        maxProgress = Math.max(0f, Math.min(1f, value));
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    @Deprecated
    public void useHardwareAcceleration() {
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public void removeAllUpdateListeners() {
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(redraw);
    }
}
