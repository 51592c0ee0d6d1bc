/*
 * Wraps the Chivox cloud speech-evaluation engine in one process-wide object that controls the
 * whole session lifecycle. init fetches a signature, creates a one-thread worker executor and
 * builds the engine on it. When creation succeeds, the engine and the initialized flag are set on
 * the main thread, and a scheduled task starts refreshing the signature. start, stop and cancel
 * check the initialized and running flags, then queue their engine calls on the worker, so the
 * calls run in the order they were submitted. start builds a JSON request from the cached
 * signature plus fixed audio and VAD settings. destroy releases the engine, both executors and any
 * pending main-thread posts.
 */
package com.example.chivox.wrap2nddemo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.config2.LiveCommonHelper
import com.chivox.aiengine.AudioSrc
import com.chivox.aiengine.Engine
import com.chivox.aiengine.EvalResult
import com.chivox.aiengine.EvalResultListener
import com.chivox.aiengine.RetValue
import com.dradenor.yike.ai.teaching.data.ReqChivoxSignData
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

object ChivoxEngineWrapper {
    private const val TAG = "ChivoxDemo"

    private const val APP_ID = "YOUR_CHIVOX_APP_ID" // chivox服务的appId

    /**
     * Holds the context weakly so the singleton does not keep it alive; signature refreshes are
     * skipped once it has been collected.
     */
    private var contextRef = WeakReference<Context?>(null)

    /**
     * Set just before a start is queued and cleared by stop, cancel or a failed engine start; stop
     * and cancel queue work only while it is true.
     */
    private var running: Boolean = false

    // 工作线程，start、stop、cancel等操作在此线程执行
    private var workerExecutor: ExecutorService? = null

    // 引擎实例，create 回调 onSuccess 后才会赋值
    private var engine: Engine? = null
    /**
     * Becomes true only inside the main-thread post after engine creation succeeds, so every
     * public call made before that returns early.
     */
    private var initialized: Boolean = false
    /**
     * Starts empty; start refuses to run while its signature or timestamp is empty, and each
     * refresh replaces it wholesale from the sign callback.
     */
    private var sigData: ReqChivoxSignData = ReqChivoxSignData()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var signatureCheckExecutor: ScheduledExecutorService? = null

    // 最大签名时间
    private const val MAX_SIGN_AGE_MS = 30 * 60 * 1000 // 30分钟

    /**
     * Runs on the worker; the non-null assertion relies on stop having passed the initialized
     * check, which implies the engine was assigned. A non-zero errId is only logged.
     */
    private fun stopEngine() {
        ChivoxUtil.logger.e(TAG, "stop do执行")
        val errX = engine!!.stop()
        if (errX.errId != 0) {
            Log.i(TAG, "stop_errorid" + errX.errId)
            ChivoxUtil.logException(RuntimeException("stop失败"))
        }
    }

    private fun checkSignatureOnSchedule() {
        ChivoxUtil.logger.e(TAG, "startSignatureCheckTask do check")
        checkAndRefreshSignature()
    }

    /**
     * Shutting down the previous scheduler first means a repeated successful init leaves one
     * schedule, not two.
     */
    private fun startSignatureCheckTask() {
        ChivoxUtil.logger.e(TAG, "startSignatureCheckTask")
        // 先停止任何已存在的定时任务
        signatureCheckExecutor?.shutdown()
        // 创建新的定时任务
        signatureCheckExecutor = Executors.newSingleThreadScheduledExecutor()

        // 每30分钟检查一次，确保更新
        signatureCheckExecutor?.scheduleWithFixedDelay(
            this::checkSignatureOnSchedule,
            MAX_SIGN_AGE_MS.toLong(),
            MAX_SIGN_AGE_MS.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Signing is asynchronous: sigData is replaced only when the callback fires, so a start that
     * triggered this refresh has already returned an error and must be retried.
     */
    private fun checkAndRefreshSignature() {
        ChivoxUtil.logger.e(TAG, "checkAndRefreshSignature")
        if (contextRef.get() == null) {
            ChivoxUtil.logger.e(TAG, "checkAndRefreshSignature context error")
            return
        }

        ChivoxUtil.sign(contextRef.get()!!) { sig ->
            ChivoxUtil.logger.e(TAG, "checkAndRefreshSignature sig = $sig")
            sigData = sig
        }
    }

    private fun cancelEngine() {
        ChivoxUtil.logger.e(TAG, "cancel do执行")
        engine!!.cancel()
    }

    /**
     * Runs on the worker thread. It assembles the cloud start parameters, points an inner recorder
     * at a wav file, and starts evaluation, sending results to listener.
     */
    private fun startRecording(context: Context, listener: EvalResultListener?, lowSeek: Int, request: JSONObject) {
        ChivoxUtil.logger.e(TAG, "click record button")
        // 初始化请求参数json对象
        val start4CloudJson = JSONObject()
        try {
            start4CloudJson.put("coreProvideType", "cloud")
            start4CloudJson.put("soundIntensityEnable", 1)
            val apptmp = JSONObject()
            apptmp.put("userId", LiveCommonHelper.getInstance().getUid3().toString())
            start4CloudJson.put("app", apptmp)
            val vad = JSONObject()
            vad.put("vadEnable", 1) // 此为vad静音检测，0=关闭，1=开启
            vad.put("refDuration", ChivoxUtil.getRefDuration())
            // lowSeek is passed through unchanged from the public start call.
            vad.put("speechLowSeek", lowSeek)
            start4CloudJson.put("vad", vad)

            // app 参数
            val app = JSONObject()
            app.put("userId", ChivoxUtil.uid())
            app.put("sig", sigData.signature)
            app.put("timestamp", sigData.timeStamp)
            app.put("alg", "sha256")
            app.put("applicationId", APP_ID)
            start4CloudJson.put("app", app)

            // audio 参数
            val audio = JSONObject()
            audio.put("audioType", "wav")
            audio.put("channel", 1)
            audio.put("sampleBytes", 2)
            // 16000 Hz, mono, 2 bytes per sample, matching both the recorder settings below and
            // the VAD sampleRate in buildConfig.
            audio.put("sampleRate", 16000)
            audio.put("compress", "speex")
            start4CloudJson.put("audio", audio)

            // request 参数
            start4CloudJson.put("request", request)
        } catch (e: JSONException) {
            ChivoxUtil.logException(e)
        }

        // 定义录音对象
        val recorder = AudioSrc.InnerRecorder()
        val recordParam = recorder.recordParam
        recordParam.sampleBytes = 2 //此处为16bit, 2byte
        recordParam.sampleRate = 16000

        // 创建录音文件file对象
        val file = File(ChivoxUtil.testWavPath())
        ChivoxUtil.logger.e(TAG, "file$file")
        // The recording is written to the same path on every start, so each session overwrites the
        // previous file.
        recorder.recordParam.saveFile = file

        val sb = StringBuilder()

        // engine：Engine类实例
        // recorder：InnerRecorder类实例，取音频数据
        // sb：StringBuilder类型
        // start4CloudJson：JSONObject类型，上面设置好的
        // listener：回调函数
        ChivoxUtil.logger.e(TAG, "start param = $start4CloudJson")
        // A null engine yields a null ret, and this is handled the same way as a non-zero errId:
        // the failure is logged and running is reset.
        val ret = engine?.start<Any>(context, recorder, sb, start4CloudJson, listener)
        if (ret == null || ret.errId != 0) {
            ChivoxUtil.logException(RuntimeException("start失败"))
            running = false
        }
    }

    fun start(
        request: JSONObject,
        lowSeek: Int,
        context: Context,
        listener: EvalResultListener?
    ) {
        if (!this.initialized) {
            ChivoxUtil.logger.e(TAG, "start 没有初始化")
            return
        }

        ChivoxUtil.logger.e(TAG, "start 执行，request = $request")
        // An empty signature or timestamp triggers a refresh, then the listener gets an error
        // immediately instead of waiting for the new signature.
        if (this.sigData.signature.isEmpty() || this.sigData.timeStamp.isEmpty()) {
            checkAndRefreshSignature()
            listener?.onError("签名为空", EvalResult())
            return
        }

        // If the timestamp string does not parse as a Long, the exception is logged and 0 is
        // passed on.
        var timeStamp: Long = 0
        try {
            timeStamp = this.sigData.timeStamp.toLong()
        } catch (e: Exception) {
            ChivoxUtil.logger.e(TAG, "start 签名时间戳错误: $sigData, $e")
        }
        startWithTimestamp(
            request,
            lowSeek,
            context,
            listener,
            timeStamp
        )
    }

    private fun startWithTimestamp(
        request: JSONObject,
        lowSeek: Int,
        activity: Context,
        evaluatorListener: EvalResultListener?,
        timeStamp: Long
    ) {
        val nowTimestamp = System.currentTimeMillis()
        // Example: with timeStamp equal to now plus 1,860,000, the difference exceeds 1,800,000,
        // so a refresh is requested and the listener gets an error.
        if (timeStamp - nowTimestamp > MAX_SIGN_AGE_MS) {
            checkAndRefreshSignature()
            evaluatorListener?.onError(
                "签名已过期, $nowTimestamp, $timeStamp",
                EvalResult()
            )
            return
        }

        // Setting running before queueing lets a stop or cancel issued right afterwards be
        // accepted; the single worker then runs it after startRecording.
        running = true
        runOnWorker { startRecording(activity, evaluatorListener, lowSeek, request) }
    }

    fun cancel() {
        if (!this.initialized) {
            ChivoxUtil.logger.e(TAG, "cancel 没有初始化")
            return
        }

        if (!running) {
            ChivoxUtil.logger.e(TAG, "cancel 没有在运行")
            return
        }

        ChivoxUtil.logger.e(TAG, "cancel 执行")
        running = false
        runOnWorker { cancelEngine() }
    }

    /**
     * Releases everything even when not initialized, since the check only logs.
     */
    fun destroy() {
        if (!this.initialized) {
            ChivoxUtil.logger.e(TAG, "destroy 没有初始化")
        }

        ChivoxUtil.logger.e(TAG, "destroy 执行")
        // 释放引擎
        this.engine?.destroy()
        // 关闭线程
        this.workerExecutor?.shutdownNow()
        this.workerExecutor = null
        signatureCheckExecutor?.shutdown()
        this.signatureCheckExecutor = null
        // Drops any create-callback runnables still queued, so a late onSuccess cannot mark the
        // object initialized after destroy.
        this.mainHandler.removeCallbacksAndMessages(null)
        this.initialized = false
    }

    /**
     * If a JSONException occurs, it is logged and the partly filled config is returned, not an
     * exception.
     */
    fun buildConfig(applicationContext: Context): JSONObject {
        // 初始化引擎参数json对象
        val config = JSONObject()
        try {
            val provisionPath: String? =
                AssetPathResolver.resolvePath(applicationContext, "aiengine.provision", false)

            val vadPath: String? = AssetPathResolver.resolvePath(
                applicationContext,
                "vad.0.13.bin", false
            )

            var logPath: String = "${AssetPathResolver.getLogDir(applicationContext)?.path}/Log.txt"
            ChivoxUtil.logger.e(
                TAG,
                "provisionPath:$provisionPath, vadPath:$vadPath, logPath:$logPath"
            )

            config.put("appKey", APP_ID)
            config.put("provision", provisionPath)
            val cloud = JSONObject()
            cloud.put("server", "wss://lyyk.cloud.chivox.com:443")
            config.put("cloud", cloud)
            val vad = JSONObject()
            vad.put("enable", 1)
            vad.put("res", vadPath)
            vad.put("sampleRate", 16000)
            vad.put("strip", 0)
            config.put("vad", vad)
            val prof = JSONObject()
            // Profiling output to the log file is enabled only when ChivoxUtil reports a QA or
            // debug build.
            prof.put("enable", if (ChivoxUtil.isQaOrDebug()) 1 else 0)

            prof.put("output", logPath)
            config.put("prof", prof)
        } catch (e: JSONException) {
            ChivoxUtil.logException(e)
        }
        return config
    }

    fun stop() {
        if (!this.initialized) {
            ChivoxUtil.logger.e(TAG, "stop 没有初始化")
            return
        }

        if (!running) {
            ChivoxUtil.logger.e(TAG, "stop 没有在运行")
            return
        }

        ChivoxUtil.logger.e(TAG, "stop 执行")
        running = false
        runOnWorker { stopEngine() }
    }

    /**
     * The worker executor exists only after the first signature arrives non-empty; on an empty
     * signature, call.onFail gets -1 and no engine is created.
     */
    fun init(ctx: Context, call: ChivoxCallback) {
        ChivoxUtil.logger.e(TAG, "init call")
        this.contextRef = WeakReference(ctx)
        ChivoxUtil.sign(ctx) { sig ->
            ChivoxUtil.logger.e(TAG, "init call, sig = $sig")
            sigData = sig

            if (sigData.signature.isEmpty() || sigData.timeStamp.isEmpty()) {
                call.onFail(-1, "签名数据错误")
                return@sign
            }

            ChivoxUtil.logger.e(TAG, "create 执行")

            // 设置工作线程，start、stop、cancel等操作在此执行
            workerExecutor = Executors.newFixedThreadPool(1)

            runOnWorker { createEngine(ctx, call) }
        }
    }

    private fun createEngine(context: Context, call: ChivoxCallback) {
        val cfg = buildConfig(context)
        ChivoxUtil.logger.e(TAG, "create cfg = {$cfg}")
        // 创建引擎对象，在回调 Engine.CreateCallback 中得到 Engine 实例
        Engine.create(context, cfg, object : Engine.CreateCallback {
            override fun onSuccess(engine: Engine) {
                ChivoxUtil.logger.e(TAG, "create onSuccess")
                // Posting to the main looper keeps writes to engine and initialized, and the
                // callback to the caller, on the main thread.
                mainHandler.post(Runnable {
                    this@ChivoxEngineWrapper.engine = engine
                    initialized = true
                    startSignatureCheckTask()
                    call.onSuccess()
                })
            }

            override fun onFail(err: RetValue) {
                ChivoxUtil.logger.e(TAG, "create fail, err = $err")
                mainHandler.post(Runnable {
                    initialized = false
                    call.onFail(err.errId, err.error)
                })
            }
        })
    }

    /**
     * While no worker executor exists, whether before init's signature arrives or after destroy,
     * the runnable is logged as an error and never run.
     */
    fun runOnWorker(runnable: Runnable) {
        if (workerExecutor == null) {
            ChivoxUtil.logger.e(TAG, "fatal error workerThread is null")
        }

        workerExecutor?.execute(runnable)
    }
}
