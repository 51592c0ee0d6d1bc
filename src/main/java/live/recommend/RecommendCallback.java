package live.recommend;

import com.baidu.homework.common.net.model.v1.Getrecommend;

/**
 * 推荐数据回调接口
 */
public interface RecommendCallback {
    /**
     * 推荐数据回调
     *
     * @param recommendData 推荐数据
     */
    void onRecommend(Getrecommend recommendData);
}
