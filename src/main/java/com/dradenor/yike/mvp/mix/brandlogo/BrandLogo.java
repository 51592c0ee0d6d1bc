package com.dradenor.yike.mvp.mix.brandlogo;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.R;

/**
 * The brand's logo in the top corner of a recorded room's video.
 */
public final class BrandLogo {

    private BrandLogo() {
    }

    /** Adds the logo to the container (once). */
    public static void addBrandLogo(ViewGroup container, long courseId, long lessonId) {
        if (container == null || container.findViewById(R.id.dradenor_brand_logo) != null) {
            return;
        }
        ImageView logo = new ImageView(container.getContext());
        logo.setId(R.id.dradenor_brand_logo);
        logo.setImageResource(R.drawable.dradenor_brand_logo);
        int size = (int) (container.getResources().getDisplayMetrics().density * 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size * 3, size, Gravity.TOP | Gravity.START);
        container.addView(logo, lp);
    }
}
