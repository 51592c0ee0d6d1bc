package com.baidu.homework.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dialog.BottomDialogFactory;
import com.tencent.tauth.IUiListener;

/**
 * The app's share API (ApiFinder hands out ShareUtils_Impl): the share sheet, a direct share to one
 * channel, and the share*To* calls for content the caller has ready. Channel ids: 0 QQ friend,
 * 1 Qzone, 2 WeChat friend, 3 WeChat Moments, 4 Weibo, 5 copy link.
 */
public abstract class ShareUtils {
    /** The title a share carries until the caller gives one. */
    public static final String SHARE_DEFAULT_TITLE = "分享";

    /** The channel entries of the menu, indexed by channel id. */
    public static final List<ShareItem> STATIC_SHARE_COMM_ITEM = Collections.unmodifiableList(Arrays.asList(
            new ShareItem(0, "QQ好友"),
            new ShareItem(1, "QQ空间"),
            new ShareItem(2, "微信好友"),
            new ShareItem(3, "朋友圈"),
            new ShareItem(4, "微博"),
            new ShareItem(5, "复制链接")));

    public enum ShareChannel {
        QQ_FRIEND,
        QQ_CIRCLE,
        WEIXIN_FRIEND,
        WEIXIN_CIRCLE,
        WEIBO,
        COPY
    }

    /** What is shared: a picture (SHARE), a link, a page captured as a picture, a file, a mini program. */
    public enum ShareType {
        SHARE,
        SHARE_URL,
        SHARE_URL2IMG,
        SHARE_NG,
        SHARE_FILE,
        SHARE_MINIPROGRAM,
        INVITE
    }

    /** Where the menu was opened from, for the statistics. */
    public enum ShareFrom {
        FROM_DEFAULT
    }

    /** Told how a share goes, channel by channel. */
    public interface ShareListener {
        void onStart(ShareChannel channel);

        void onSuccess(ShareChannel channel);

        void onCancel(ShareChannel channel);

        void onError(ShareChannel channel, int errorCode, String errorMessage);

        /** The menu was closed without sharing. */
        default void onClose() {
        }
    }

    /** A ShareListener under the name some callers give it. */
    public interface ShareCallback extends ShareListener {
        /** The share sheet went away (whatever the outcome). */
        default void onDismiss() {
        }
    }

    /** The statistics side of a share: which channel was chosen and how it ended. */
    public interface ShareStatusListener {
    }

    /** An activity that takes the QQ SDK's result listener directly. */
    public interface UiListenerSetter {
        void setUiListener(IUiListener listener);
    }

    /** Everything a share needs; the caller fills the fields. */
    public static class ShareBuilder {
        public Activity activity;
        public ShareType shareType = ShareType.SHARE_URL;
        /** 1: share the page (captured as a picture when there is no image), 3: a file, 4: a mini program. */
        public int shareMode;
        public String url = "";
        public String imageUrl = "";
        public File imageFile;
        public String shareTitle = SHARE_DEFAULT_TITLE;
        public String shareContent = "";
        public String fileUrl = "";
        public String fileName = "";
        public String miniProgramId = "";
        public String miniProgramPath = "";
        public int miniProgramType;
        public DefaultImage defaultImage = DefaultImage.ICON_URL;
        public CharSequence dialogTitle;
        public List<Integer> channelIds = new ArrayList<>();
        public List<ShareItem> commonItems = new ArrayList<>();
        public List<ShareItem> customItems = new ArrayList<>();
        public ShareItemClickListener callBack;
        public ShareItemClickListener commonItemClickListener;
        public int columnCount;
        public int contentMarginLeft;
        public int contentMarginRight;
        public ShareListener listener;
        public String statSource = "";
        public String statExtra = "";
        public String statPage = "";
        private String baseUrl;

        public ShareBuilder() {
        }

        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The url before any channel tag was added: the first url this builder shared. */
        public String getBaseUrl() {
            if (baseUrl == null) {
                baseUrl = url;
            }
            return baseUrl;
        }

        public String getShareUrl() {
            return url;
        }

        public String getTitle() {
            return shareTitle;
        }

        public String getContent() {
            return shareContent;
        }

        /** The text sent with a picture: the content, else the title. */
        public String getDescription() {
            return TextUtils.isEmpty(shareContent) ? shareTitle : shareContent;
        }

        public File getImageFile() {
            return imageFile;
        }

        public void setImageFile(File imageFile) {
            this.imageFile = imageFile;
        }
    }

    public abstract BottomDialogFactory getDialogUtil();

    public abstract void showShareDialog(ShareBuilder shareBuilder);

    public abstract void showShareDialog(ShareBuilder shareBuilder, ShareFrom shareFrom);

    public abstract void showShareDialog(ShareBuilder shareBuilder, boolean tagUrl, ShareFrom shareFrom);

    public abstract SharePosterDialog showSharePosterDialog(Context context);

    public abstract void directShare(ShareBuilder shareBuilder);

    public abstract void shareAudioToWX(Activity activity, String title, String desc, File thumb, String musicUrl, String dataUrl, String statSource, ShareListener listener);

    public abstract void shareAudioToWXCircle(Activity activity, String title, String desc, File thumb, String musicUrl, String dataUrl, String statSource, ShareListener listener);

    public abstract void shareBigImageToWx(Activity activity, File file, String statSource, String watermark, ShareListener listener);

    public abstract void shareBigImageWXCircle(Activity activity, File file, String statSource, String watermark, ShareListener listener);

    public abstract void shareFileToQQ(Activity activity, File file, String statSource, ShareListener listener);

    public abstract void shareFileToQQ(Activity activity, String fileUrl, String title, String fileName, String statSource, ShareListener listener);

    public abstract void shareFileToWx(Activity activity, File file, String statSource, ShareListener listener);

    public abstract void shareFileToWx(Activity activity, String fileUrl, String title, String fileName, String statSource, ShareListener listener);

    public abstract void shareImageToQQ(Activity activity, File file, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToQQ(Activity activity, String imageUrl, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToQzone(Activity activity, File file, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToQzone(Activity activity, String imageUrl, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToWXCircle(Activity activity, File file, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToWXCircle(Activity activity, String imageUrl, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToWx(Activity activity, File file, String statSource, String desc, ShareListener listener);

    public abstract void shareImageToWx(Activity activity, String imageUrl, String statSource, String desc, ShareListener listener);

    public abstract void shareProgramToWx(Activity activity, String programId, String title, String desc, File thumb, String statSource, String path, ShareListener listener);

    public abstract void shareProgramToWx(Activity activity, String programId, String title, String desc, File thumb, String statSource, String path, int type, ShareListener listener);

    public abstract void shareProgramToWx(Activity activity, String programId, String title, String desc, String thumbUrl, String statSource, String path, int type, ShareListener listener);

    public abstract void shareToWeibo(Activity activity, ShareType shareType, String title, File file, String url, String statSource, ShareListener listener);

    public abstract void shareUrlToQQ(Activity activity, String title, String desc, String imageUrl, String url, String statSource, ShareListener listener);

    public abstract void shareUrlToQzone(Activity activity, String title, String desc, String imageUrl, String url, String statSource, ShareListener listener);

    public abstract void shareUrlToWX(Activity activity, String title, String desc, File thumb, String url, String statSource, ShareListener listener);

    public abstract void shareUrlToWXCircle(Activity activity, String title, String desc, File thumb, String url, String statSource, ShareListener listener);

    public abstract void shareUrlToWeibo(Activity activity, String title, File file, String url, String statSource, ShareListener listener);
}
