package com.dradenor.yike.mvp.evvelia.core.download.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载页的状态视图：进度（0..100）、当前阶段的文字，以及失败时带「重试」的提示。
 */
public class DownStatus {

    public enum Status {
        DOWNLOADING("正在下载课件"),
        UNZIP("正在准备课件"),
        REQUEST("正在进入教室"),
        FAIL("");

        final String text;

        Status(String text) {
            this.text = text;
        }
    }

    /** What a failed step retries. */
    public interface RetryListener {
        void onRetry(Status failedStatus);
    }

    private FrameLayout root;
    private final LinearLayout panel;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView retryButton;
    private final View loadingView;
    private RetryListener retryListener;
    private Status status = Status.DOWNLOADING;
    private Status failedStatus;
    private int progress;

    public DownStatus(Context context, FrameLayout root) {
        this.root = root;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        panel.addView(progressBar, new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusText = new TextView(context);
        statusText.setTextColor(Color.DKGRAY);
        statusText.setGravity(Gravity.CENTER);
        panel.addView(statusText);
        retryButton = new TextView(context);
        retryButton.setText("重试");
        retryButton.setTextColor(Color.WHITE);
        retryButton.setBackgroundColor(Color.parseColor("#FF7A2E"));
        retryButton.setPadding(48, 16, 48, 16);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status failed = failedStatus;
                retryButton.setVisibility(View.GONE);
                failedStatus = null;
                if (retryListener != null && failed != null) {
                    retryListener.onRetry(failed);
                }
            }
        });
        panel.addView(retryButton);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateStatus(Status.DOWNLOADING);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void updateStatus(Status status) {
        this.status = status;
        statusText.setText(status.text);
        retryButton.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(this.progress);
    }

    /** The spinner shown while the space check runs, in place of the progress panel. */
    public void showLoadingView(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        panel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showFail(Status failed, String text) {
        status = Status.FAIL;
        failedStatus = failed;
        loadingView.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        statusText.setText(text);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void showNetRequestFailView() {
        showFail(Status.REQUEST, "网络请求失败，请重试");
    }

    public void showUnZipFailView() {
        showFail(Status.UNZIP, "课件准备失败，请重试");
    }

    public void showDownFailView() {
        showFail(Status.DOWNLOADING, "课件下载失败，请重试");
    }

    public void release() {
        if (root != null) {
            root.removeView(panel);
            root.removeView(loadingView);
            root = null;
        }
        retryListener = null;
    }
}
