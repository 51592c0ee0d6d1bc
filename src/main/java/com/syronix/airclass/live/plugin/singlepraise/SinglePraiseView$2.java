/*
 * ViewPropertyAnimator update listener that calls requestLayout on the animated view at each
 * frame, so the view is re-measured and laid out again while the animation runs.
 */
package com.syronix.airclass.live.plugin.singlepraise;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SinglePraiseView$2 implements ViewPropertyAnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAnimationUpdate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20761, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        view.requestLayout();
    }
}
