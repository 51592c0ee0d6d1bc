/*
 * Shows a lesson's test results in an overlay on top of an Activity. show inflates a dialog layout
 * into the content view, sizes it, wires the close button and starts a ResultLoader that was built
 * with this view as its callback. The loader reports back through ResultView: showList hides the
 * spinner and error and fills the grid adapter, showError shows a tappable message that reloads,
 * and showGrade picks the header images by grade letter. Each callback touches bound views
 * directly, so it must come after show.
 */
package app.ixbevex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.airclass.live.plugin.livetest.live.widget.TestCustomGridView;

import java.util.List;

import app.countdown.SpinnerAnimator;

import app.testresult.ResultItem;
import app.testresult.ResultLoader;
import com.baidu.homework.R;

public class ResultPageView extends LiveOverlayBase implements ResultView {
    private Activity activity;
    private ViewGroup rootView;
    private View inflatedView;

    private FrameLayout contentFrame;
    private NestedScrollView scrollView;
    private ImageView topImage, bottomImage, closeButton;

    private TestCustomGridView gridView;
    private ProgressBar progressBar;
    private LinearLayout errorView;
    private TextView errorText;

    private ResultListAdapter adapter;

    private ResultLoader loader;

    private String lessonId;

    // 宽屏参数
    private int screenWidth;
    private int screenHeight;

    @Override
    public void showList(List<ResultItem> lists) {
        // The grid is made visible even when lists is null or empty, in which case the adapter
        // keeps its previous rows.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Drops the retry listener that showError attached.
        errorView.setOnClickListener(null);
        scrollView.setVisibility(View.VISIBLE);
        adapter.setItems(lists);
    }

    @Override
    public void showError(String msg) {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // An empty or null message falls back to a fixed Chinese text that asks the user to tap
        // and retry.
        errorText.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reuses the stored activity and lessonId fields, and loadData shows the
                // spinner again.
                loadData(activity, lessonId); // 再次加载数据
            }
        });
    }

    @Override
    public void showGrade(String grade) {
        progressBar.setVisibility(View.GONE);
        // grade must not be null, since equalsIgnoreCase is called on it; any value other than a,
        // b or c, empty included, gets the d images, so "B" maps to the b pair.
        if (grade.equalsIgnoreCase("a")) {
            topImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_a_top);
            bottomImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_a_middle);
        } else if (grade.equalsIgnoreCase("b")) {
            topImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_b_top);
            bottomImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_b_middle);
        } else if (grade.equalsIgnoreCase("c")) {
            topImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_c_top);
            bottomImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_c_middle);
        } else {
            topImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_d_top);
            bottomImage.setImageResource(R.drawable.live_cunzhuandiu_test_result_d_middle);
        }
        // The spin is started on the bottom image on every call.
        SpinnerAnimator.startSpin(bottomImage);
    }

    private View inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_class_live_interregional_test_result_dialog, null);
        rootView.addView(view);
        return view;
    }

    private void bindViews(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        inflatedView = inflateView(activity);
        contentFrame = inflatedView.findViewById(R.id.content_frame);
        scrollView = inflatedView.findViewById(R.id.scroll_view);
        topImage = inflatedView.findViewById(R.id.top_image);
        bottomImage = inflatedView.findViewById(R.id.bottom_image);
        closeButton = inflatedView.findViewById(R.id.close_button);
        gridView = inflatedView.findViewById(R.id.result_grid_view);
        progressBar = inflatedView.findViewById(R.id.progress_bar);
        errorView = inflatedView.findViewById(R.id.error_state);
        errorText = inflatedView.findViewById(R.id.error_text);

        // A new loader is made on each bind, with this view receiving its results.
        loader = new ResultLoader(this);

        adapter = new ResultListAdapter(activity);
        gridView.setAdapter(adapter);
        // A transparent selector stops the grid from drawing a touch highlight.
        gridView.setSelector(new ColorDrawable(0));

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        adjustLayout();
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    public void show(Activity activity, String lessonId) {
        this.activity = activity;
        this.lessonId = lessonId;
        bindViews(activity);
        setupCloseButton();
        // Loading comes after bindViews because loadData needs progressBar and scrollView.
        loadData(activity, lessonId);
    }

    @Override
    public void hide() {
        // Only the inflated view and activity are cleared; the view fields and loader stay set
        // until the next show rebinds them.
        if (rootView != null) {
            rootView.removeView(inflatedView);
            inflatedView = null;
            rootView = null;
        }
        activity = null;
    }

    private void loadData(Activity activity, String lessonId) {
        if (loader == null)
            loader = new ResultLoader(this);

        // The spinner shows and the grid hides until the loader calls showList or showError.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        loader.load(activity, lessonId);
    }

    private void adjustLayout() {
        int factorWidth = 16;
        int factorHeight = 9;
        // Width is screenWidth * 9 / 16, for example 1920 gives 1080 and 1000 gives 562 after
        // integer division; height is three quarters of the screen height.
        int dialogWidth = screenWidth * factorHeight / factorWidth;
        int dialogHeight = screenHeight * 3 / 4;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        contentFrame.setLayoutParams(layoutParams);
    }

}
