/*
 * Keeps a registry of hybrid pages, either Flutter or H5. Each entry is keyed weakly by the object
 * that registered it. On a clean request, every registered page not owned by the requesting object
 * is torn down. Pages register through registerCleanActionType1 or registerCleanActionType2; clean
 * first checks a device recommend type, a remote JSON switch, a cuid list and an app version, then
 * runs the removals in a coroutine on Dispatchers.Main. When every Flutter entry was removed, the
 * Flutter engine is released in a posted main-thread task gated by a second config, and the time
 * since the clean started is reported once per clean.
 */
package com.baidu.homework.activity.live.web

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.livecommon.config.AssetPathResolver
import com.baidu.homework.livecommon.config.ConfigManager
import com.baidu.homework.livecommon.config.DeviceRecommendType
import com.baidu.homework.livecommon.util.AppRuntime
import com.baidu.homework.router.service.IFlutterService
import com.syronix.spi.provider.ServiceProvider
import com.syronix.widget.CacheHybridWebView
import com.dradenor.yike.mvp.util.L
import app.config2.LiveCommonHelper
import config.ConfigKeys
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mercury.MercuryKey
import app.mercury.MercuryUtil
import app.router.HybridController

object LiveHybridBackStageCleaner {
    private val TAG="LiveHybridBackStageCleaner"

    /**
     * Set at the start of each launchCleanCoroutine and read by reportCleanDuration; a newer clean
     * overwrites it, so an earlier clean still running reports from the later start.
     */
    private var cleanStartTime:Long=0
    //清理的混合栈列表
    private val cleanItems=ArrayList<HybridCleanItem>()

    /**Hybrid 词典
     *1:纯Flutter页面
     *2:纯H5页面
     */
    private fun getAndroidCleanConfig(): AndroidCleanConfig? {
        //设备推荐类型检测: 是否支持清理
        val deviceRecommendType= AssetPathResolver.getDeviceRecommendType()
        // Cleaning is offered only when the recommend type equals NOT_RECOMMEND's feTypeVal; any
        // other type returns null here, which makes clean do nothing.
        val isSupportAssetCheck=deviceRecommendType== DeviceRecommendType.NOT_RECOMMEND.feTypeVal
        L.i(TAG,"get device recommend type: $deviceRecommendType")
        if(!isSupportAssetCheck){
            return null
        }
        //新开关检测：是否支持清理
        val cfg=MercuryUtil.getConfig(MercuryKey.yikeCleanExitWebSwitch)
        // A switch string that Gson cannot parse is logged and treated like an absent config, so
        // parse failures disable cleaning instead of throwing.
        val config=try {
            AppRuntime.getGson().fromJson(cfg, HybridCleanConfig::class.java)
        }catch (e:Exception){
            L.e(TAG,"get config error: $e")
            null
        }
        if(config==null){
            return null
        }
        val cuid=LiveCommonHelper.getCuid2()
        config.android?.let {
            val version=LiveCommonHelper.ykVc
            // The android section is returned only if ykVc parses as an integer, is at least that
            // section's yikeVC, and the cuid is not in cuidWhitelist. For example, ykVc "520" with
            // yikeVC 500 and an unlisted cuid passes, while "5.2.0" fails toIntOrNull and yields
            // null.
            version.toIntOrNull()?.let { ver->
                if(!config.cuidWhitelist.contains(cuid)&&ver>=it.yikeVC){
                    return config.android
                }
            }
        }
        return null
    }

    /**
     * 表示一个Hybrid混合栈清理项
     */
    data class HybridCleanItem(
        val lifecycleObjRef: WeakReference<Any>,
        val removeActionRef: WeakReference<RemoveAction>,
        val hybridType: Int,
    ){
        //判断是否是Flutter混合栈，仅有Flutter混合栈只有在全部满足清理条件后才释放Flutter Engine
        fun isFlutterHybrid():Boolean{
            // Only type 1 counts as Flutter; type 2 entries never affect the engine-release
            // decision.
            return listOf(1).contains(hybridType)
        }
    }

    /**
     * 表示一个Hybrid混合栈清理操作
     */
    interface RemoveAction {
        fun remove()
    }

    /**
     * 可被后台清理的Hybrid页面：清理时移除其webview，并可关闭其切换视图
     */
    interface CleanablePage : RemoveAction {
        fun closePrimarySwitchView()
    }
    /**
     * 建议在Activity生命周期onCreate阶段使用，而不要在onDestroy中调用
     * @param lifecycleObject 用于触发清理的类对象，同时也作为判断是否清理的依据（export和study都创建后，再执行 clean(studyActivity)时，保留export的hybrid）
     *                        建议是防止出现内存泄露，使用WeakReference, 不过注册清理动作时，removeAction不能依赖lifecycleObject相关对象
     *                        注意： 同一个lifecycleObject重复注册一个hybrid，最终值保留一个（后注册的）
     * @param removeAction 注意：1.尽量不要依赖任何Context引用; 2.不要造成内存泄露
     */
   private fun registerCleanAction(lifecycleObject:Any, removeAction: RemoveAction, hybridType:Int){
       //移除同一对象的旧注册项及对象已被回收的项
       removeCleanItemsFor(lifecycleObject)
       L.i(TAG,"registerCleanAction, ${lifecycleObject.javaClass}@${lifecycleObject.hashCode()}")
       // Both the owner and the action are held weakly, so the caller must keep the action
       // reachable elsewhere. An entry whose action was collected stays listed but does nothing
       // when cleaned.
       cleanItems.add(HybridCleanItem(WeakReference(lifecycleObject), WeakReference(removeAction), hybridType))
   }

    //移除对象与repeatLifecycleObject相同或对象已被回收的清理项
    private fun removeCleanItemsFor(repeatLifecycleObject:Any?){
        // Matches are gathered first and removed in a second pass, because removing from an
        // ArrayList inside a for-in over it throws ConcurrentModificationException.
        val removeItems=ArrayList<HybridCleanItem>()
        for(item in cleanItems){
            val lifecycleObj=item.lifecycleObjRef.get()
            // Comparison uses ==, that is equals, so passing null removes only entries whose owner
            // was garbage-collected. Example: with entries owned by X, by Y and by a collected
            // object, removeCleanItemsFor(X) drops X's entry and the collected one, leaving Y's.
            if(repeatLifecycleObject==lifecycleObj||lifecycleObj==null){
                removeItems.add(item)
            }
        }
        for(item in removeItems){
            cleanItems.remove(item)
        }
    }

    //1. Type1: 释放Flutter hybrid候补，在全部Flutter Hybrid满足清理条件后一并清理Flutter Engine
    fun registerCleanActionType1(lifecycleObject:Any,removeAction: RemoveAction){
        registerCleanAction(lifecycleObject,removeAction,1)
    }
    //2. Type2: 释放纯H5 hybrid
    fun registerCleanActionType2(lifecycleObject:Any,removeAction: RemoveAction){
        registerCleanAction(lifecycleObject,removeAction,2)
    }
    @Synchronized
    fun prepareFlutterEngineIfNeeded():Boolean{
        try {
            val flutterService=ServiceProvider.get<IFlutterService>(IFlutterService::class.java)
            if(flutterService==null){
                L.e(TAG,"prepareFlutterEngineIfNeed ERROR: flutterService is null")
                return false
            }
            if(flutterService.getFlutterEngine()==null){
                L.i(TAG,"recreate flutter engine")
                flutterService.init(LiveCommonHelper.getApplication())
                return true
            }
        }catch (e:Exception){
            L.e(TAG,"flutter engine recover ERROR",e)
        }
        return false
    }

    fun checkStudyFlutterRelease(pageSource:String){
        val canRelease=false
        L.i(TAG,"studyFlutterPageRelease check switch $canRelease")
    }
    fun launchCleanCoroutine(currentLifecycleObj:Any, cleanConfig: AndroidCleanConfig, pageSource:String){
        cleanStartTime=System.currentTimeMillis()
        CoroutineScope(Dispatchers.Main).launch {
            // Starts true only if at least one Flutter entry exists; any Flutter entry skipped
            // below then forces it to false.
            var canReleaseFlutterEngine:Boolean=cleanItems.any {
                it.isFlutterHybrid()
            }
            for(item in cleanItems){
                val lifecycleObjRef=item.lifecycleObjRef
                val lifecycleObj=lifecycleObjRef.get()
                // An entry is cleaned when its owner differs from the requesting object and the
                // config accepts its type; a collected owner reads as null and so counts as
                // different. Example: A is type 1 owned by X, B is type 1 owned by Y, C is type 2
                // owned by Y, and the config accepts both types. Then clean(Y) removes only A, and
                // since B is skipped the engine is kept.
                var match=(lifecycleObj!=currentLifecycleObj)
                match=match&&cleanConfig.match(item.hybridType)

                if(item.isFlutterHybrid()){
                    canReleaseFlutterEngine=canReleaseFlutterEngine&&match
                }
                if(match){
                    try {
                        // A failing remove is logged and the loop moves on. Cleaned entries are
                        // not taken out of cleanItems, so a later clean calls their remove again.
                        item.removeActionRef.get()?.remove()
                    }catch (e:Exception){
                        L.e(TAG,"remove exception: ",e)
                    }
                    L.i(TAG,"clean hybrid: type(${item.hybridType}) ${lifecycleObj?.javaClass}@${lifecycleObj?.hashCode() ?: 0}")
                }
            }
            //主线程中释放Flutter引擎
            if(canReleaseFlutterEngine){
                // Posting defers the release to a later main-loop message after the removals; the
                // duration is then reported inside releaseFlutterEngine rather than here.
                Handler(Looper.getMainLooper()).post {
                    releaseFlutterEngine(pageSource)
                }
            }else{
                //Flutter引擎不销毁，需要统计整个清理时间；
                //否则在release engine中完成统计
                reportCleanDuration()
            }
        }
    }

    /**
     * 释放页面
     */
    fun clean(currentLifecycleObj:Any,pageSource:String){
        L.i(TAG,"clean, ${currentLifecycleObj.javaClass}@${currentLifecycleObj.hashCode()}")
        // A null config ends the call before the stale-entry purge, the trigger statistic and the
        // coroutine, so nothing is removed or reported.
        val cleanConfig=getAndroidCleanConfig() ?: return
        L.i(TAG,"get clean config: $cleanConfig")

        //移除对象已被回收的清理项
        removeCleanItemsFor(null)
        //统计触发次数
        StatisticsBase.onNlogStatEvent("falcon_clean_study_task","scene",pageSource)
        launchCleanCoroutine(currentLifecycleObj,cleanConfig,pageSource)
    }

    //释放Flutter引擎
    fun releaseFlutterEngine(pageSource:String){
        // Engine release needs a second switch whose match equals 1; otherwise only the duration
        // is reported.
        val isFlutterEngineReleaseOn=ConfigManager.getConfigSync(ConfigKeys.liveStudyTaskCleanFlutterEngine).match==1L
        L.i(TAG,"release flutter engine: $isFlutterEngineReleaseOn")
        if(!isFlutterEngineReleaseOn){
            reportCleanDuration()
            return
        }
        try{
            // Every exit from here on, including a missing service or a thrown exception, reports
            // the duration exactly once.
            val flutterService=ServiceProvider.get<IFlutterService>(IFlutterService::class.java) ?: run {
                reportCleanDuration()
                return
            }
            StatisticsBase.onNlogStatEvent("falcon_study_task_release_engine","scene",pageSource)
            if(LiveCommonHelper.isQaOrDebug2()){
                DialogUtil.showToast("Flutter引擎已释放")
            }
            flutterService.releaseFlutterEngine(LiveCommonHelper.getApplication())
        }catch (e:Exception){
            L.e(TAG,"flutter engine release ERROR",e)
        }
        reportCleanDuration()
    }
    //上报清理时长
    private fun reportCleanDuration(){
        // Milliseconds since the latest launchCleanCoroutine started.
        val duration=System.currentTimeMillis()-cleanStartTime
        L.i(TAG,"hybrid clean duration: $duration ms")
        StatisticsBase.onNlogStatEvent("falcon_study_task_hybrid_clean_duration",
            "duration_ms",duration.toString())
    }

    /**
     * 销毁webview并清空其各类监听
     *
     */
    fun destroyHybridWebView(cacheHybridWebView: CacheHybridWebView?, hybridController: HybridController?) {
        // A null webview makes the whole call a no-op, even when a controller is passed.
        if (cacheHybridWebView != null) {
            // Without a controller the view is torn down by hand; with one, teardown is delegated
            // to the controller's release and then destroy.
            if (hybridController == null) {
                try {
                    //仅在主线程中销毁webview
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        try {
                            cacheHybridWebView.stopLoading()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            if (cacheHybridWebView.handler != null) {
                                // Drops every pending callback and message on the view's handler
                                // before the view is detached.
                                cacheHybridWebView.handler.removeCallbacksAndMessages(null)
                            }
                            val parent = cacheHybridWebView.parent
                            if (parent is ViewGroup) {
                                parent.removeView(cacheHybridWebView)
                            }
                            cacheHybridWebView.webChromeClient = null
                            cacheHybridWebView.webViewClient = null
                            cacheHybridWebView.tag = null
                            try {
                                // Separate try blocks let a failure in stopLoading or clearHistory
                                // pass without skipping the later steps such as release.
                                cacheHybridWebView.clearHistory()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            cacheHybridWebView.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                hybridController.release()
                hybridController.destroy()
            }

            // Runs on both branches and on any thread, dropping the view's listeners and
            // delegates.
            cacheHybridWebView.urlLoadAdapter = null
            cacheHybridWebView.pageStatusListener = null
            cacheHybridWebView.errorPageStatusListenerAdapter = null
            cacheHybridWebView.whetherInterceptDestroyMethodDelegate = null
            cacheHybridWebView.setiReceivedErrorListener(null)
            cacheHybridWebView.scrollChangeListener = null
            cacheHybridWebView.setOverScrollListener(null)
            cacheHybridWebView.setRenderProcessListener(null)
            cacheHybridWebView.setOnTouchListener(null)
            cacheHybridWebView.pluginActionListener = null
            cacheHybridWebView.addActionListener(null)
        }
    }



}
