/*
 * Shows a captcha screen where the user picks four digits from a nine-tile grid and returns them
 * to the caller. Loading runs loadVcode, which posts a GetVcode request, downloads the image at
 * vcodePrefix plus vcodeStr, and hands the file to CaptchaSplitTask, which cuts it off the UI
 * thread into a header strip and nine tiles. The tiles feed both the grid adapter and
 * digitBitmaps. Taps go through editInput, which builds inputCode and copies the chosen tiles into
 * four slot views. The progress view's visibility serves as the loading flag, and submitting puts
 * vcodeStr and inputCode into the result intent.
 */
package com.baidu.homework.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.TitleActivity;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GetVcode;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 验证码窗口
 */
public class VcodeActivity extends TitleActivity {
    /**
     * The nine cut tiles in grid order, so a tapped position indexes its tile directly; null until
     * the first split succeeds and again after finish recycles them.
     */
    private List<Bitmap> digitBitmaps;
    private GridView gridView;
    private BitmapListAdapter<Bitmap> adapter;
    private ImageButton refreshButton;
    private View loadingView;
    /**
     * Digits typed so far, each 1 to 9, at most four characters; its length also picks which slot
     * view the next tile goes into.
     */
    private String inputCode = "";
    /**
     * Token from the GetVcode response, returned unchanged together with the typed digits on
     * submit.
     */
    private String vcodeValue = "";
    /**
     * The four slot views in typing order, filled and cleared by editInput.
     */
    private List<ImageView> codeImageViews;
    /**
     * Top strip of the captcha, set by CaptchaSplitTask in the background and shown on the refresh
     * button.
     */
    private Bitmap headerBitmap;
    private Button submitButton;
    private TextView retryText;
    private TextView errorText;
    private TextView tipText;
    /**
     * Read from the VCODE_ERROR extra; cleared after the first successful display so the error
     * text appears only once.
     */
    private boolean errorMode = false;
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * 根据按键修改数据
     *
     * @param digit 数字键,用负数表示删除键
     */
    private void editInput(int digit) {
        // Key presses are ignored while a load is running, because the digit images are about
        // to be replaced.
        if (isLoading()) {
            return;
        }
        // Non-negative values are tile positions; negative values delete that many characters, so
        // -4 clears the whole input.
        if (digit >= 0) {
            if (inputCode.length() < 4) {
                // Position p stores digit p + 1, so taps on positions 0, 4, 8 and 2 give "1593".
                inputCode += (digit + 1);
                Bitmap digitBitmap = digitBitmaps.get(digit);
                if (digitBitmap != null && !digitBitmap.isRecycled()) {
                    // The slot index is the new length minus one, so the first digit goes into
                    // slot 0.
                    codeImageViews.get(inputCode.length() - 1)
                            .setImageDrawable(new BitmapDrawable(getResources(), digitBitmaps.get(digit)));
                }
            }
        } else {
            // Each pass clears the last filled slot and drops the last character; passes after the
            // input is empty do nothing.
            for (int i = 0; i < -digit; i++) {
                if (inputCode.length() > 0) {
                    codeImageViews.get(inputCode.length() - 1).setImageBitmap(null);
                    inputCode = inputCode.substring(0, inputCode.length() - 1);
                }
            }
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Submit is enabled only when exactly four digits are entered.
        if (inputCode.length() == 4) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 获取Intent
     *
     * @param context   Context对象
     * @param errorMode 是否是错误模式
     */
    public static Intent createIntent(Context context, boolean errorMode) {
        Intent intent = new Intent(context, VcodeActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("VCODE_ERROR", errorMode);
        return intent;
    }

    /**
     * 加载验证码
     */
    private void loadVcode() {
        // Without a connection nothing is requested and the retry text is shown instead.
        if (!NetUtils.isNetworkConnected()) {
            DialogUtil.showToast(this, R.string.error_no_network_connection, false);
            retryText.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            return;
        }
        if (!isLoading()) {
            // The input is cleared before setLoading(true), because editInput ignores calls once
            // the progress view is visible.
            editInput(-4);
            requestVcode();
            setLoading(true);
        }
    }

    /**
     * 回收数字图片
     */
    private void recycleBitmaps() {
        // Recycles each tile not yet recycled and then drops the list; the header bitmap is not
        // touched here.
        if (digitBitmaps != null) {
            for ( Bitmap digitBitmap : digitBitmaps ) {
                if (digitBitmap != null && !digitBitmap.isRecycled()) {
                    digitBitmap.recycle();
                }
            }
            digitBitmaps = null;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVcode() {
        // Two requests run in sequence: the post returns the token and URL prefix, and only on a
        // non-empty token is the image downloaded.
        Net.post(this, GetVcode.Input.buildInput(), new Net.SuccessListener<GetVcode>() {
            @Override
            public void onResponse(GetVcode vcode) {
                if (vcode != null) {
                    try {
                        vcodeValue = vcode.vcodeStr;
                        String vcodePrefix = vcode.vcodePrefix;
                        // An empty token counts as bad data: the user gets a toast and the retry
                        // text.
                        if (TextUtils.isEmpty(vcodeValue)) {
                            loadingView.setVisibility(View.GONE);
                            DialogUtil.showToast(VcodeActivity.this, R.string.data_exception, false);
                            setLoading(false);
                            retryText.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            tipText.setVisibility(View.GONE);
                        } else {
                            // The image URL is the prefix with the token appended.
                            String url = vcodePrefix + vcodeValue;
                            Net.download(VcodeActivity.this, url, new Net.SuccessListener<File>() {
                                @Override
                                public void onResponse(File response) {
                                    if (response != null && response.exists()) {
                                        // The file is split off the UI thread; the task's
                                        // onPostExecute ends the loading state.
                                        new CaptchaSplitTask().execute(response);
                                    } else {
                                        showRetry();
                                    }
                                }
                            }, new Net.ErrorListener() {
                                @Override
                                public void onErrorResponse(NetError error) {
                                    // A failed download shows the retry text without a toast,
                                    // unlike a failed post.
                                    retryText.setVisibility(View.VISIBLE);
                                    errorText.setVisibility(View.GONE);
                                    tipText.setVisibility(View.GONE);
                                    setLoading(false);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response or starting the download falls
                        // back to the retry text.
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                setLoading(false);
                retryText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                DialogUtil.showToast(VcodeActivity.this, R.string.data_exception, false);
            }
        });
    }

    @Override
    public void finish() {
        // Tiles are recycled before the activity finishes, including after a submit.
        recycleBitmaps();
        super.finish();
    }

    public boolean isLoading() {
        // Loading has no field of its own; it is whether the progress view is visible, so
        // setLoading and isLoading both go through that view.
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcode);
        // These two are looked up first because the error-mode branch below toggles them.
        errorText = (TextView) findViewById(R.id.error_text);
        tipText = (TextView) findViewById(R.id.tip_text);
        Intent intent = getIntent();
        if (intent != null) {
            errorMode = intent.getBooleanExtra("VCODE_ERROR", false);
            if (errorMode) {
                errorText.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }
        }
        setTitleText(R.string.title_vcode);
        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 deletes one character.
                editInput(-1);
            }
        });
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller gets the server token as vcodeStr and the typed digits as vcodeData.
                intent.putExtra("vcodeStr", vcodeValue);
                intent.putExtra("vcodeData", inputCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.code_grid);
        // digitBitmaps is still null here, so the adapter starts empty and makes its own list on
        // the first setData.
        adapter = new BitmapGridAdapter(this, this, digitBitmaps);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed as the tile index.
                editInput(position);
            }
        });
        loadingView = findViewById(R.id.progress);
        refreshButton = (ImageButton) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVcode();
            }
        });

        // Slot views are added in display order because editInput indexes them by input length.
        codeImageViews = new ArrayList<>(4);
        codeImageViews.add((ImageView) findViewById(R.id.code_0));
        codeImageViews.add((ImageView) findViewById(R.id.code_1));
        codeImageViews.add((ImageView) findViewById(R.id.code_2));
        codeImageViews.add((ImageView) findViewById(R.id.code_3));
        retryText = (TextView) findViewById(R.id.retry_text);
        retryText.setText(Html.fromHtml(getString(R.string.tip_vcode_retry_load)));
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVcode();
            }
        });
        // Loading starts last because loadVcode and editInput use loadingView, retryText and
        // submitButton, all assigned above.
        loadVcode();
    }

    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void showRetry() {
        setLoading(false);
        retryText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Bitmap的ListAdapter
     */
    public abstract class BitmapListAdapter<Bitmap> extends BaseAdapter {
        Context context;

        /**
         * Here Bitmap is the class's type parameter, not android.graphics.Bitmap; while this is
         * null the adapter reports zero items.
         */
        private List<Bitmap> items;

        public BitmapListAdapter(Context context, List<Bitmap> data) {
            this.context = context;
            this.items = data;
        }

        public void setData(List<Bitmap> data) {
            // An existing list is refilled in place and stripped of null entries; otherwise a new
            // list copies data, nulls included.
            if (items != null) {
                items.clear();
                items.addAll(data);
                // 移除所有null元素
                while (items.remove(null)) {
                    ;
                }
            } else {
                items = new ArrayList<Bitmap>(data.size());
                items.addAll(data);
            }
            // Makes the grid rebuild its tile views.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Bitmap getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions.
            return position;
        }

    }

    /**
     * Bitmap的GridAdapter
     */
    public class BitmapGridAdapter extends BitmapListAdapter<Bitmap> {
        final VcodeActivity activity;

        public BitmapGridAdapter(VcodeActivity activity, Context context, List<Bitmap> data) {
            super(context, data);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The root of grid_code_item is cast to ImageView, so that layout must be a single
            // ImageView.
            LayoutInflater inflater = LayoutInflater.from(context);
            Bitmap bitmap = getItem(position);
            // Recycled views are reused; only new ones are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_code_item, null);
            }
            ImageView itemImageView = (ImageView) convertView;
            itemImageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            return convertView;
        }
    }

    /**
     * 验证码切图任务
     */
    public class CaptchaSplitTask extends AsyncTask<Object, Object, List<Bitmap>> {
        /**
         * 方块的高度
         */
        protected final int DIGIT_HEIGHT = 86;
        /**
         * 图片头部的高度
         */
        protected final int HEADER_HEIGHT = 62;

        @Override
        public List<Bitmap> doInBackground(Object... params) {
            // Runs on a background thread; a null result makes showBitmaps show the retry text.
            return splitCaptcha(params);
        }

        /**
         * 把验证码图片切成头部和9个数字方块
         */
        public List<Bitmap> splitCaptcha(Object... params) {
            // Expects the downloaded File as the first argument.
            File file = (File) params[0];
            if (file != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                    // 图片的宽度
                    int width = bitmap.getWidth();

                    // 图片的每格的宽度
                    int widthDigit = width / 3;

                    // 用最后一个像素的颜色替换背景
                    Bitmap replacedBitmap = BitmapUtil.replaceColor(bitmap, bitmap.getPixel(width - 1, bitmap.getHeight() - 1), 0);
                    // 如果处理成功，用处理后的bitmap替换原来的
                    if (replacedBitmap != null) {
                        // The original is recycled only when replaceColor returned a new bitmap;
                        // otherwise the unmodified image is cut.
                        bitmap.recycle();
                        bitmap = replacedBitmap;
                    }

                    List<Bitmap> digits = new ArrayList<Bitmap>(9);

                    for (int digit = 0; digit < 9; digit++) {
                        // Tiles run left to right, top to bottom below the header: with width 300,
                        // widthDigit is 100 and tile 5 starts at x = 2 * 100 = 200, y = 62 + 86 *
                        // 1 = 148, size 100 by 86. The image must be at least 62 + 3 * 86 = 320
                        // pixels high, or createBitmap throws and the catch returns null.
                        digits.add(Bitmap.createBitmap(bitmap, (digit % 3) * widthDigit, HEADER_HEIGHT
                                + DIGIT_HEIGHT * (digit / 3), widthDigit, DIGIT_HEIGHT));
                    }
                    // The header is the full-width top 62 rows; it is written to the activity
                    // field from the background thread and read later in showBitmaps.
                    headerBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, HEADER_HEIGHT);
                    // The returned list becomes digitBitmaps on the UI thread, and the adapter copies it.
                    return digits;
                } catch (Exception e) {
                    // 出错就返回null，不处理
                    return null;
                }
            } else {
                // A null file also yields null.
                return null;
            }

        }

        @Override
        public void onPostExecute(List<Bitmap> result) {
            // Runs on the UI thread, so views can be updated here.
            showBitmaps(result);
        }

        /**
         * 显示切成小块的图片
         */
        public void showBitmaps(List<Bitmap> infoList) {
            // A failed or empty split ends loading and offers a retry.
            if (infoList == null || infoList.size() == 0) {
                retryText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                setLoading(false);
                return;
            }
            digitBitmaps = infoList;
            adapter.setData(infoList);
            if (headerBitmap != null) {
                // The header strip replaces the refresh button's image, so the user taps the
                // captcha header to reload.
                refreshButton.setImageDrawable(new BitmapDrawable(getResources(), headerBitmap));
            }
            if (errorMode) {
                // Error mode is consumed here, so a later reload shows the tip instead of the
                // error text.
                errorMode = false;
                retryText.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            } else {
                retryText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
            // Loading ends last, after the views are set, which also lets editInput accept taps
            // again.
            setLoading(false);
        }

    }
}
