package com.syronix.airclass.gsxz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.airclass.gsxz.R;

import pdfview.PDFView;

/**
 * View binding of layout gsxz_activity_print_pdf (what the build's view binding makes from it):
 * the title bar, the PDF view in its content frame and the share buttons.
 */
public final class GsxzActivityPrintPdfBinding {
    private final LinearLayout rootView;
    public final FrameLayout contentLayout;
    public final PDFView pdfView;
    public final TitleBar titleBar;
    public final ShareLayout shareLayout;

    private GsxzActivityPrintPdfBinding(LinearLayout rootView) {
        this.rootView = rootView;
        contentLayout = rootView.findViewById(R.id.gsxz_content_layout);
        pdfView = rootView.findViewById(R.id.gsxz_pdf_view);
        titleBar = new TitleBar(rootView);
        shareLayout = new ShareLayout(rootView);
    }

    public static GsxzActivityPrintPdfBinding inflate(LayoutInflater inflater) {
        return new GsxzActivityPrintPdfBinding((LinearLayout) inflater.inflate(R.layout.gsxz_activity_print_pdf, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static final class TitleBar {
        public final Button leftButton;
        public final TextView titleTextView;

        TitleBar(View root) {
            leftButton = root.findViewById(R.id.gsxz_title_left_button);
            titleTextView = root.findViewById(R.id.gsxz_title_text);
        }
    }

    public static final class ShareLayout {
        public final TextView saveView;
        public final TextView printView;
        public final TextView openView;
        public final TextView moreShareView;

        ShareLayout(View root) {
            saveView = root.findViewById(R.id.gsxz_share_save);
            printView = root.findViewById(R.id.gsxz_share_print);
            openView = root.findViewById(R.id.gsxz_share_open);
            moreShareView = root.findViewById(R.id.gsxz_share_more);
        }
    }
}
