package recommenddata;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Getrecommend;

import course.CourseContext;
import live.recommend.RecommendCallback;

/** Fetches the courses recommended in a lesson and hands them to the callback. */
public class AssetPathResolver {
    private final CourseContext context;
    private final RecommendCallback callback;

    public AssetPathResolver(CourseContext context, RecommendCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Asks the server again; a failed request leaves the shown recommendation as it is. */
    public void refresh() {
        Net.post(context.mActivity, Getrecommend.Input.buildInput(context.mCourseId, context.mLessonId),
                new Net.SuccessListener<Getrecommend>() {
                    @Override
                    public void onResponse(Getrecommend response) {
                        if (response != null && callback != null) {
                            callback.onRecommend(response);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
    }
}
