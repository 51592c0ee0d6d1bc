package pagh;

/**
 * Both start and end carry screen touch coordinates; a start in static mode uses fixed coordinates
 * rather than a touch.
 */
public interface CameraFocusListener {

    /**
     * 聚焦触发
     *
     * @param isSlientSure 动画有两种模式，静态坐标还是动态坐标，如自动聚焦使用静态坐标，手动聚焦则用动态坐标
     * @param xCoordinate 触摸屏幕点位的横坐标
     * @param yCoordinate 触摸屏幕点位的纵坐标
     */
    void onFocusStart(boolean isSlientSure, float xCoordinate, float yCoordinate);

    /**
     * 取消显示聚焦镜像
     */
    void onFocusCancle();


    /**
     * 聚焦完成
     * @param xCoordinate 触摸屏幕点位的横坐标
     * @param yCoordinate 触摸屏幕点位的纵坐标
     * @param success 是否成功
     */
    void onFocusEnd(float xCoordinate, float yCoordinate, boolean success);

}
