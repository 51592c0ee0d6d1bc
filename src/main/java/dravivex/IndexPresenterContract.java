package dravivex;

/**
 * Index Presenter约束
 */
public interface IndexPresenterContract {

    /**
     * 加载主页操作数据块
     * 
     * @param source 来源
     */
    void loadOperateData(int source);

    /**
     * 加载课表列表
     * 
     * @param source 来源
     */
    void loadCourseList(int source);

    /**
     * 加载所有数据
     * @param source 来源
     */
    void loadAll(int source);

    /**
     * Loads the advertisement recommendation block for the given source.
     */
    void loadAd(int source);

    /**
     * 取消操作
     */
    void cancel();
}
