package quiz.view;

import selvifen.base.SelviFenParams;

/**
 * 答题面板View
 */
public interface QuizPanel {

    /**
     * 更新进度信息
     */
    void updateProgress(int currentName, long status);

    /**
     * 更新定时器时间
     * @param millisUntilFinished   毫秒为单位
     */
    void updateTimer(int millisUntilFinished, int timerId);

    /**
     * 获取面板数据
     */
    SelviFenParams getData();

    /**
     * 隐藏
     */
    void hide();

    /**
     * 显示
     */
    void show();
}
