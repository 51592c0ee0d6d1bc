package com.syronix.airclass.services.in.location;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 *   城市选择方法
 */
public interface ILocationService extends AbsServiceProvider {

    /**
     * 从hybrid传入的activity或fragment进行定位并获取城市code
     *
     * @param activity 定位需要的activity
     * @param fragment 定位需要的fragment
     * @param callback 定位后的回调
     */
    void requestLocationForChooseSchool(Activity activity, Fragment fragment, LocationCallback callback);

   /**
    * Callback for requestLocationForChooseSchool. onLocation passes an untyped Object, so
    * receivers must cast it; confirm and cancel report the user's choice separately.
    */
   interface LocationCallback{

        /**
         * 位置定位成功改变
         *
         * @param locationInfo 位置信息
         */
        void onLocation(Object locationInfo);

        /**
         * 点击位置确认
         */
        void confirm();

        /**
         * 点击位置取消
         */
        void cancel();
   }
}
