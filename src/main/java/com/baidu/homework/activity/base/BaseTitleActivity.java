/*
 * Sets up a deprecated activity base that wraps each page in a shared frame. setContentView
 * installs activity_base_title, which supplies a content container and a swipe-back layout. Unless
 * disabled, it inflates a title bar into that container, then stacks the page layout in the same
 * container with a top margin equal to the header height. Most methods first offer the call to the
 * Robust changeQuickRedirect hook, which may handle it and end the method early. Subclasses react
 * to taps on the right side by overriding the empty callbacks.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面title基类
 */
@Deprecated
public class BaseTitleActivity extends ZybBaseActivity {
	/**
	 * Robust hot-patch slot; when a loaded patch supports a method, PatchProxy runs the patch and
	 * isSupported makes the original body return at once.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final int rightButtonType = 0x1;
	private final int backButtonType = 0x2;
	private final int customViewType = 0x3;
	private final int rightTextType = 0x4;
	/**
	 * Title layout choice: customLayoutRes wins unless it is -1, then defaultLayoutRes if
	 * positive, else layout_title_relative.
	 */
	private int customLayoutRes = -1;
	private int defaultLayoutRes = -1;
	private int extraLayoutRes = -1;
	/**
	 * When true, no title bar is inflated, the title view fields stay null, and the page gets no
	 * top margin.
	 */
	private boolean customTitleDisabled = false;
	/**
	 * Records which kind of right-side view was installed; -1 means none, otherwise one of the
	 * type constants above.
	 */
	private int rightViewType = -1;
	private View contentView;
	private Button rightButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private TextView titleTextView;
	private View rightCustomView;
	private SwapBackLayout swapBackLayout;
	protected FrameLayout contentContainer;
	protected TextView rightTextView;

	//x轴滑动返回
	@Override
	public SwapBackLayout getSwapBackLayout() {
		return swapBackLayout;
	}

	/**
	 * Empty hook; subclasses override it to handle the right button.
	 */
	public void onRightButtonClicked(View view) {
	}

	public void onRightTextSecondClicked(View view) {
	}

	/**
	 * The default back action just finishes the activity.
	 */
	public void onLeftButtonClicked(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 505, new Class[]{View.class},
				void.class).isSupported) {
			return;
		}
		finish();
	}

	/**
	 * 加载自定义layout_title布局（layout_title系列参数必须在该方法被调用前设置好）
	 */
	@Override
	public void setContentView(int layoutId) {
		if (PatchProxy.proxy(new Object[]{layoutId}, this, changeQuickRedirect, false, 476,
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		// The base frame is set first so contentContainer and swapBackLayout exist before the
		// title and the page are added into it.
		super.setContentView(R.layout.activity_base_title);
		contentContainer = (FrameLayout) findViewById(R.id.f_contentcontainer);
		swapBackLayout = (SwapBackLayout) findViewById(R.id.fl_swap_back_layout);
		if (!customTitleDisabled) {
			int layout = customLayoutRes;
			// Example: customLayoutRes -1 with defaultLayoutRes 0 falls through to
			// layout_title_relative, and so does a defaultLayoutRes of -1.
			if (-1 == layout) {
				layout = defaultLayoutRes;
				if (layout <= 0) {
					layout = R.layout.layout_title_relative;
				}
			}
			// Inflating with a root attaches the title bar straight into contentContainer.
			LayoutInflater.from(this).inflate(layout, contentContainer);
			rightButton = (Button) findViewById(R.id.btn_right_button);
			backButton = (ImageButton) findViewById(R.id.btn_back_button);
			closeButton = (ImageButton) findViewById(R.id.btn_close_button);
			rightTextView = (TextView) findViewById(R.id.tv_right_button_textid);
			titleTextView = (TextView) findViewById(R.id.tv_title_textid);
		}
		// Inflated without a parent, so the root's XML layout params are dropped and replaced by
		// lp below.
		contentView = LayoutInflater.from(this).inflate(layoutId, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.BOTTOM);
		// The ask_common_head_height top margin keeps page content below the title bar, which sits
		// at the top of the same FrameLayout.
		lp.setMargins(0, customTitleDisabled ? 0 : (int) getResources().getDimension(R.dimen.ask_common_head_height), 0, 0);
		contentContainer.addView(contentView, lp);
	}

	//设置右按钮视图
	public void setRightButtonView(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 499, new Class[]{View.class},
				void.class).isSupported) {
			return;
		}
		// Needs ll_titlebar to exist, meaning setContentView ran with the title enabled.
		rightViewType = customViewType;
		rightCustomView = view;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout layout_titlebar = (RelativeLayout) findViewById(R.id.ll_titlebar);
		layout_titlebar.addView(view, param);
	}

	@Override
	public void setSwapBackEnabled(boolean enabled) {
		if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 477,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		// swapBackLayout is only assigned in setContentView, so this must be called after it.
		swapBackLayout.setEnabled(enabled);
	}

}
