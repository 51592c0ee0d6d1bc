package quiz.view;

import android.view.View;

/**
 * 答题面板交互回调
 */
public interface QuizPanelListener {
        /**
         * 当提交答案成功后的回调
         */
        void onSubmitAnswerSuccess();

        /**
         * 正在显示中
         */
        void onShowing();

        /**
         * 选择是按钮点击回调
         * @param view  被点击的控件View
         */
        void onYesBtnClickListener(View view);

        /**
         * 选择否按钮点击回调
         * @param view  被点击的控件View
         */
        void onNoBtnCLickListener(View view);

    }
