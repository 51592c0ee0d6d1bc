/*
 * Base activity that places a screen's own layout inside a shared frame topped by a
 * CommonTitleBar. The setContentView override sets activity_compat, inflates the requested layout
 * into its root frame, routes title-bar clicks back to this activity, shows the title line and
 * hands the decor view to setRootViewPadding. onCreate starts this when getLayoutId is nonzero.
 * Title-bar type 81 becomes a back press. The title setters act on the bar, so they need
 * setContentView to have run first.
 */
package com.syronix.page.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.activity.base.SwapBackLayout;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.title.CommonTitleBar;
import com.baidu.homework.R;

public class CompatTitleActivity extends ZybBaseActivity
        implements CommonTitleBar.TitleBarClickListener {

    private static final String TAG = "CompatTitleActivity";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These views are filled in by setContentView: the decor and root frames come from
     * activity_compat, and mContentView is the screen's own inflated layout.
     */
    protected ViewGroup mDecorView;
    protected SwapBackLayout mSwapBack;
    protected FrameLayout mRootView;
    protected View mContentView;

    /**
     * Null until setContentView runs; setTitleVisible and setTitleLineVisible check for that, but
     * setTitleText uses it directly.
     */
    private CommonTitleBar mCommonTitleBar;

    /**
     * A screen that names its layout here gets it set as content in onCreate, then initView is
     * called; 0 (the default) leaves both to the screen.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Hook that onCreate calls only after a nonzero getLayoutId has been set, so views from that
     * layout can already be looked up.
     */
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            // This resolves to the override below, so the layout ends up inside the title frame
            // instead of replacing it.
            setContentView(getLayoutId());
            initView();
        }
    }

    public CommonTitleBar getTitleBar() {
        return mCommonTitleBar;
    }

    public void onLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26275, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default left-button action is a back press; a subclass can override this method to
        // change it.
        onBackPressed();
    }

    @Override
    public void onTitleBarClick(View v, int type) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(type)}, this, changeQuickRedirect, false, 26276, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Other type values fall through and are ignored.
        switch (type) {
            // left button of the title bar
            case 81:
                onLeftButtonClicked(v);
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 26270, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(R.layout.activity_compat);
        mDecorView = (ViewGroup) findViewById(R.id.title_decor_view);
        mRootView = (FrameLayout) findViewById(R.id.title_root_view);
        mSwapBack = getSwapBackLayout();

        // 内容View
        mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // The layout is inflated without a parent, so its root layout_ attributes are dropped and
        // addView applies the FrameLayout's default parameters.
        mRootView.addView(mContentView);

        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        mCommonTitleBar.setTitleBarClickListener(this);

        setTitleLineVisible(true);
        // This is an empty hook here; it runs last, so a subclass can adjust the decor view once
        // the title bar and content are in place.
        setRootViewPadding(mDecorView);
    }

    public void setRootViewPadding(ViewGroup root) {
    }

    public void setTitleText(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 26272, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the resource to text and delegates to the String overload; an unknown id makes
        // getString throw before any title is set.
        setTitleText(getResources().getString(resId));
    }

    public void setTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 26271, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = mCommonTitleBar.getTitleTextView();
        if (textView != null) {
            textView.setText(title);
        }
    }


    public void setTitleVisible(boolean visible) {
        // The boolean reaches the patch boxed as a Byte of 1 or 0, while the declared parameter
        // type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26273, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mCommonTitleBar != null) {
            // GONE rather than INVISIBLE, so a hidden title bar also gives up its space in the
            // layout.
            mCommonTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleLineVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26274, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mCommonTitleBar != null) {
            mCommonTitleBar.getLineView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
