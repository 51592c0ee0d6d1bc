/*
 * Drives the index screen: each load method asks the IndexService2 model for one request and
 * enqueues a DownloadTask. Its success callback casts the response to the expected type, reports
 * request time for that endpoint path and hands the result to the IndexView. Every view call is
 * guarded by a getView() null check, since the view may be gone when a callback fires. Only the
 * operate-data request shows loading and reports errors; failures of the other three are ignored.
 * loadAll starts all four requests without waiting, so results can arrive in any order, and cancel
 * reports render time and then cancels them through the model.
 */
package dravivex;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import task.DownloadTask;
import live.index.IndexService2;
import mvp.AssetPathResolver;

/**
 * Index Presenter实现
 */
public class IndexPresenter extends AssetPathResolver<IndexView, IndexService2> implements IndexPresenterContract {

    public IndexPresenter(IndexView view, IndexService2 service) {
        super(view, service);
    }

    @Override
    public void loadOperateData(int source) {
        // 显示加载中
        if (getView() != null) {
            getView().showLoading();
        }

        // 加载数据，异步执行
        getModel().fetchOperateData(source).enqueue(new DownloadTask() {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                // A response of another type throws ClassCastException here; fromCache passes
                // through so the view can tell cached data from network data.
                onOperateDataLoaded((Indexoperatedata) response, fromCache);
            }

            @Override
            public void onError(NetError error) {
                if (getView() != null) {
                    getView().showError(error);
                }
            }
        });
    }

    /**
     * 操作数据加载完成
     */
    private void onOperateDataLoaded(Indexoperatedata response, boolean fromCache) {
        // Request time is reported before the view call and render time after it; cancel is the
        // only other place render time is reported.
        getModel().reportRequestTime("/goods/na/course/indexoperatedatav4");

        if (getView() != null) {
            getView().showOperateData(response, fromCache);
        }
        getModel().reportRenderTime();
    }

    @Override
    public void loadCourseList(int source) {
        // 加载数据，异步执行
        getModel().fetchCourseList(source).enqueue(new DownloadTask() {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                onCourseListLoaded((Indexcourselist) response, fromCache);
            }

            // Course-list failures are dropped, leaving the view as it was.
            @Override
            public void onError(NetError error) {
            }
        });
    }

    /**
     * 课程列表加载完成
     */
    private void onCourseListLoaded(Indexcourselist response, boolean fromCache) {
        getModel().reportRequestTime("/goods/na/course/indexcourselistv4");

        if (getView() != null) {
            getView().showCourseList(response, fromCache);
        }

    }

    @Override
    public void loadAll(int source) {
        // The four requests run concurrently, and only the operate-data one calls showLoading.
        loadOperateData(source);
        loadCourseList(source);
        loadAppUpdate(source);
        loadAd(source);
    }

    /**
     * Public but not declared in IndexPresenterContract, so callers holding only the contract
     * reach it through loadAll.
     */
    public void loadAppUpdate(int source) {
        // 加载数据，异步执行
        getModel().fetchAppUpdate(source).enqueue(new DownloadTask() {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                onAppUpdateLoaded((Indexappupdate) response, fromCache);
            }

            @Override
            public void onError(NetError error) {
            }
        });
    }

    /**
     * 更新APP结果返回
     */
    private void onAppUpdateLoaded(Indexappupdate response, boolean fromCache) {
        getModel().reportRequestTime("/goods/na/course/indexappupdatev4");
        if (getView() != null) {
            getView().showAppUpdate(response, fromCache);
        }
    }

    @Override
    public void loadAd(int source) {
        // 加载数据，异步执行
        getModel().fetchIndexAd(source).enqueue(new DownloadTask() {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                onAdLoaded((IndexAd) response, fromCache);
            }

            @Override
            public void onError(NetError error) {
            }
        });
    }

    /**
     * 广告推荐数据请求结果返回
     */
    private void onAdLoaded(IndexAd response, boolean fromCache) {
        getModel().reportRequestTime("/medusa/index/indexadv5");
        if (getView() != null) {
            getView().showAd(response, fromCache);
        }
    }

    /**
     * Render time is reported before the model's requests are cancelled, so it is recorded even
     * when a load is cut short.
     */
    @Override
    public void cancel() {
        // 报告数据
        getModel().reportRenderTime();
        // 取消所有请求
        getModel().cancel();
    }
}
