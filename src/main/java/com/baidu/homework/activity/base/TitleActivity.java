/*
 * Provides a title-bar activity base on YKBaseActivity that builds the same frame as the
 * deprecated variant. setContentView installs activity_base_title, inflates a title layout into
 * its content container unless disabled, and adds the page below it with a title_bar_height top
 * margin. The right side of the bar holds a button, text or a caller-supplied view. rightViewType
 * records the last kind set, so setRightViewVisible knows which widget to toggle. Title text, bar
 * visibility, the right spinner and swipe-back all act on views created by setContentView, so that
 * call must come first.
 */
package com.baidu.homework.activity.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 
 * 页面title基类 
 */
public class TitleActivity extends YKBaseActivity {
	/**
	 * Robust hot-patch slot checked at the top of each proxied method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final int rightButtonType = 1;
	private final int backButtonType = 2;
	private final int customViewType = 3;
	private final int rightTextType = 4;
	/**
	 * -1 selects layout_title_relative; unlike BaseTitleActivity there is no separate default
	 * layout field.
	 */
	private int customLayoutRes = -1;
	private boolean customTitleDisabled = false;
	/**
	 * Right-side kind: 1 button, 2 back button, 3 custom view, 4 text, matching the constants
	 * above; it stays -1 until a show or set method runs.
	 */
	private int rightViewType = -1;
	private View contentView;
	private ImageButton backButton;
	private ImageButton closeButton;
	private Button rightButton;
	private View rightCustomView;
	private TextView titleTextView;
	private SwapBackLayout swapBackLayout;
	protected FrameLayout contentContainer;
	protected TextView rightTextView;

	public void onLeftButtonClicked(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 559, new Class[]{View.class},
				void.class).isSupported) {
			return;
		}
		finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, false, 530,
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		super.setContentView(R.layout.activity_base_title);
		contentContainer = (FrameLayout) findViewById(R.id.f_contentcontainer);
		swapBackLayout = (SwapBackLayout) findViewById(R.id.fl_swap_back_layout);
		if (!customTitleDisabled) {
			// Example: any customLayoutRes other than -1 is inflated as is, while -1 selects
			// layout_title_relative.
			int titleResID = -1 != customLayoutRes ? customLayoutRes : R.layout.layout_title_relative;
            LayoutInflater.from(this).inflate(titleResID, contentContainer);
			rightButton = (Button) findViewById(R.id.btn_right_button);
			backButton = (ImageButton) findViewById(R.id.btn_back_button);
			closeButton = (ImageButton) findViewById(R.id.btn_close_button);
			rightTextView = (TextView) findViewById(R.id.tv_right_button_textid);
			titleTextView = (TextView) findViewById(R.id.tv_title_textid);
		}
		contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // The margin uses title_bar_height here; setTitleBarVisible can later reset it to 0 or to
        // the same value.
        lp.setMargins(0, customTitleDisabled?0:(int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
		this.contentContainer.addView(this.contentView, lp);
	}

	//------右边按钮文字
	public void showRightTextColored(String text, int color) {
		if (PatchProxy.proxy(new Object[]{text, Integer.valueOf(color)}, this, changeQuickRedirect, false, 545,
				new Class[]{String.class, int.class}, void.class).isSupported) {
			return;
		}
		// The right button and right text share one slot, so the button is hidden. rightTextView
		// must already have been found by setContentView.
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}
		rightTextView.setText(text);
		// -1 means keep the current colour, and showRightText passes it. Opaque white, whose int
		// value is also -1, therefore leaves the colour unchanged.
		if (-1 != color) {
			rightTextView.setTextColor(color);
		}
		rightTextView.setVisibility(View.VISIBLE);
		// Recorded so setRightViewVisible toggles rightTextView.
		rightViewType = rightTextType;
	}


	public void onRightButtonClicked(View view) {
	}

	//文字
	public void setTitleText(String text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 539, new Class[]{String.class},
				void.class).isSupported) {
			return;
		}
		// Looks the view up on each call instead of using titleTextView. It needs an inflated
		// title layout containing tv_title_textid, or findViewById returns null.
		TextView textTV = (TextView) findViewById(R.id.tv_title_textid);
		textTV.setText(text);
		textTV.setVisibility(View.VISIBLE);
	}

	//文字
	public void setTitleText(int text) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(text)}, this, changeQuickRedirect, false, 538,
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		// Resolves the string resource and reuses the String overload.
		setTitleText(getString(text));
	}

	public void setTitleVisible(boolean visible) {
		if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 541,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// Passes true as the second flag, so the page margin is reset together with the bar.
		setTitleBarVisible(visible, true);
	}

	public void setTitleBarVisible(boolean visible, boolean animation) {
		if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(animation ? (byte) 1 : (byte) 0)},
				this, changeQuickRedirect, false, 540, new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
			return;
		}
		// Margin is title_bar_height when shown and 0 when hidden; for example, hiding lets the
		// page move up to the top of the container.
		int margin = 0;
		RelativeLayout layout_titlebar = (RelativeLayout) findViewById(R.id.ll_titlebar);
		// Nothing happens to the bar or the page when the title was disabled or the layout has no
		// ll_titlebar.
		if (layout_titlebar != null) {
			if (visible) {
				margin = (int) getResources().getDimension(R.dimen.title_bar_height);
			} else {
				margin = 0;
			}
			layout_titlebar.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Only with the flag set does contentView get new params; without it the bar is hidden
			// but the page keeps its old top margin.
			if (animation) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
				lp.setMargins(0, margin, 0, 0);
				contentView.setLayoutParams(lp);
			}
		}
		if (layout_titlebar != null) {
			layout_titlebar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}


	public void showRightText(String text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 544, new Class[]{String.class},
				void.class).isSupported) {
			return;
		}
		showRightTextColored(text, -1);
	}
	public void setRightButtonView(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 553, new Class[]{View.class},
				void.class).isSupported) {
			return;
		}
		// 3 is customViewType, so setRightViewVisible will toggle this view.
		rightViewType = 3;
		rightCustomView = view;
		// Needs a title layout containing ll_titlebar. Each call adds another view rather than
		// replacing the earlier one.
		RelativeLayout layout_titlebar = (RelativeLayout) findViewById(R.id.ll_titlebar);
        // The custom view is placed at the right end of the title bar, vertically centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_titlebar.addView(view, params);
	}

	private void showRightProgress(boolean anim) {
		if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 569,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// The tv_right_button_progressbar spinner must exist in the inflated title layout.
		findViewById(R.id.tv_right_button_progressbar).setVisibility(anim ? View.VISIBLE : View.GONE);
	}

	/**
	 * Public wrappers around showRightProgress: true shows the spinner and false hides it.
	 */
	public void showRightLoading() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 567, new Class[0], void.class).isSupported) {
			return;
		}
		showRightProgress(true);
	}

	public void hideRightLoading() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], void.class).isSupported) {
			return;
		}
		showRightProgress(false);
	}

	public void setRightViewVisible(boolean visible) {
		if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 557,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// Nothing changes until a right view type is set, or when the title layout has no
		// btn_right_button, even for the text and custom-view types.
		if (rightButton != null && rightViewType != -1) {
			if (rightViewType == 1) {
				rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			} else if (rightViewType == 2) {
				backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			} else if (rightViewType == 3) {
				rightCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
			} else if (rightViewType == 4) {
				rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
			} else if (this.rightCustomView != null) {
				this.rightCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}

		}
	}

	@Override
	public void setSwapBackEnabled(boolean enabled) {
		if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 531,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// swapBackLayout is assigned only in setContentView, so this must run after it.
		swapBackLayout.setEnabled(enabled);
	}

	@Override
	public SwapBackLayout getSwapBackLayout() {
		return swapBackLayout;
	}

}
