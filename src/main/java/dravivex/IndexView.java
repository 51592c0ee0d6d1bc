/*
 * Receives the index presenter's results: one show method per home-page request, each given the
 * parsed response and whether it came from cache, plus showLoading before the operate-data
 * request.
 */
package dravivex;

import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import common.ChatDanmuPlugin;

public interface IndexView extends ChatDanmuPlugin {

    /**
     * 展示操作数据块
     * 
     * @param response 包含操作数据的响应
     * @param fromCache 缓存读取或网络读取
     */
    void showOperateData(Indexoperatedata response, boolean fromCache);

    /**
     * 展示课程列表
     * 
     * @param response 包含课程列表的响应
     * @param fromCache 缓存读取或网络读取
     */
    void showCourseList(Indexcourselist response, boolean fromCache);

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * Called only after the ad request's time has been reported.
     */
    void showAd(IndexAd response, boolean fromCache);

    void showAppUpdate(Indexappupdate response, boolean fromCache);
}
