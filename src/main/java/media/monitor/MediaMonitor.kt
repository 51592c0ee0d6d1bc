/*
 * Turns batches of per-frame timing records into one-second playback smoothness reports. A caller
 * passes MediaMonitorData to addData on the single instance from getInstance, and the records pile
 * up in frameRecords. addData moves a one-second window cursor forward and calls buildReport for
 * each window, and each result waits in reports until getReport pops it from the head. buildReport
 * both reads and trims frameRecords, while the window cursor and the largest frame gap seen stay
 * in fields between calls, so the order of addData calls shapes every report.
 */
package media.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import logging.Logger2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 统计播放帧数据并按时间段生成卡顿报告
 */
class MediaMonitor private constructor() {


    // 是否开启播放调控数据收集
    @get:JvmName("isEnabled")
    var enabled = false // 默认关闭
    private val logger = Logger2("MediaMonitor", true)
    private var fluencyFrame = 13 // 满分帧率

    // 采样间隔
    var sampleInterval = 10
        /**
         * This is changed only through configure; addData uses it to cap how many windows a single
         * call builds.
         */
        private set

    private var movieTime = 42 // 单帧耗时

    /**
     * In buildReport, any gap between consecutive window records above this value, in the units of
     * the record timestamps, is added to stutter.
     */
    private var oneFrameTime = 200 // 抖动时间  小于 movieTime*5

    private var lowFullScore = 10 // 低于帧率要求的得分

    private var bigJankyHoldScore = 10 // 大抖动计分持有者

    private var bigJankyHold = 0

    private var jankyHoldScore = 5 // 小抖动计分持有者

    private var jankyHold = 0

    private var latentJankyHoldScore = 5 // 卡顿计分持有者

    private var latentJankyHold = 0


    /**
     * structureThreshold, decodeThreshold and sinkThreshold are compared, in that order, with the
     * startTime, jankyStartTime and frameStartTime differences of two records when buildReport
     * classifies a new largest gap. Their defaults are 65, 110 and 70.
     */
    private var structureThreshold = 65 // 结构时间消耗阈值

    private var decodeThreshold = 80+ 30 // 数据解析阀值

    private var sinkThreshold = 70+ 0 // sink 阈值

    /**
     * Overwrites every tunable in one call without checking values. For example, a sampleInterval
     * of 0 lets addData build at most one window per call, and a negative one builds none.
     */
    fun configure(
        fluencyFrame:Int,
        sampleInterval:Int,
        movieTime:Int,
        oneFrameTime:Int,
        lowFullScore:Int,
        bigJankyHold:Int,
        bigJankyHoldScore:Int,
        jankyHold:Int,
        jankyHoldScore:Int,
        latentJankyHold:Int,
        latentJankyHoldScore:Int,
        structureThreshold:Int,
        decodeThreshold:Int,
        sinkThreshold:Int,
    ){
        this.fluencyFrame = fluencyFrame
        this.sampleInterval = sampleInterval
        this.movieTime = movieTime
        this.oneFrameTime = oneFrameTime
        this.lowFullScore = lowFullScore
        this.bigJankyHold = bigJankyHold
        this.bigJankyHoldScore = bigJankyHoldScore
        this.jankyHold = jankyHold
        this.jankyHoldScore = jankyHoldScore
        this.latentJankyHold = latentJankyHold
        this.latentJankyHoldScore = latentJankyHoldScore
        this.structureThreshold = structureThreshold
        this.decodeThreshold = decodeThreshold
        this.sinkThreshold = sinkThreshold
    }

    /**
     * This is the window cursor: startTime..endTime is the last window built, and dataStartTime is
     * the batch timestamp it was anchored to, which addData compares to detect a restarted stream.
     */
    private var startTime = 0L
    private var endTime = 0L
    private var dataStartTime = 0L

    /**
     * Worked out once when the object is built, from the default movieTime of 42, giving 84;
     * configure does not change it. A gap above 84 but not above bigJankyGapThreshold (126) counts
     * as janky.
     */
    private val jankyGapThreshold = 2 * movieTime  // 抖动阈值

    private val bigJankyGapThreshold = 3 * movieTime  // 大抖动阈值

    /**
     * buildReport stops scanning at the first record past the window end, so records must arrive
     * in timestamp order to be counted. The list is shared by addData and buildReport.
     */
    private val frameRecords = mutableListOf<FrameRecord>()

    /**
     * Largest gap seen over the object's whole life, and never reset. A report only gets a nonzero
     * submitGpuFailCount when one of its gaps beats every earlier gap.
     */
    private var maxFrameGap = 0L

    private val reports = CopyOnWriteArrayList<MonitorNetData>()

    /**
     * Pops the oldest queued report, or returns null when none is waiting, so each report is
     * handed out once.
     */
    fun getReport(): MonitorNetData? {
        val dispatch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26704, arrayOf<Class<*>>(),
            MonitorNetData::class.java)

        return if(dispatch.isSupported) {
            dispatch.result as MonitorNetData?
        } else if (reports.size > 0) {
            val re = reports[0]
            reports.removeAt(0)
            if (re == null) {
                logger.i("", " getReport list get null " + reports.size)
            } else {
                logger.i("", " getReport return re " + re.timestamp + " result.size " + (reports.size))
            }
            re
        } else {
            null
        }
    }

    fun addData(data: MediaMonitorData){
        val dispatch = PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 26703, arrayOf<Class<*>>(
            MediaMonitorData::class.java), Void.TYPE)

        if(dispatch.isSupported) {
            return
        }
        // Once the list holds more than 2000 records, everything not yet windowed is dropped
        // before the new batch is appended.
        if(frameRecords.size > 2_000){
            frameRecords.clear()
        }
        data.frameRecords?.let{
            frameRecords.addAll(it)
        }

        // Builds up to sampleInterval*2+1 windows (21 by default), stopping early once fewer than
        // 20 records remain. Each buildReport call removes the records stamped before its window
        // end, which is what shrinks the list.
        var i = 0
        while (i <= sampleInterval*2){
            if(frameRecords.size < 20){
                break
            }
            // The first window anchors at the batch timestamp; for a batch stamped 5000 it is
            // 5000..6000.
            if (startTime == 0L) {
                dataStartTime = data.timestamp
                startTime = data.timestamp
                endTime = startTime + 1000
                logger.i("", "初始化时间戳 ")
            } else if(dataStartTime != data.timestamp){
                dataStartTime = data.timestamp
                startTime = data.timestamp
                endTime = data.timestamp + 1000
                logger.i("", "重新推流  startTime 发生改变 ")
            } else {
                startTime += 1000
                endTime += 1000
            }
            val o = buildReport(startTime, endTime)
            reports.add(o)
            i ++
        }
    }

    /**
     * Both window ends are inclusive. Besides collecting the records stamped inside the window,
     * the scan counts records whose frame start, janky start or start time falls inside the window
     * or began earlier (above zero) and crosses beginTime. These totals choose reason.
     */
    fun buildReport(beginTime:Long,endTime:Long):MonitorNetData{
        val dispatch = PatchProxy.proxy(arrayOf<Any>(beginTime,endTime), this, changeQuickRedirect, false, 26705,
            arrayOf<Class<*>>(java.lang.Long.TYPE,java.lang.Long.TYPE), MonitorNetData::class.java
        )
        if(dispatch.isSupported) {
            return dispatch.result as MonitorNetData
        }
        val mutableList = mutableListOf<FrameRecord>()
        val mediaMonitorNetData = MonitorNetData()
        var frameStartOverlapCount = 0
        var frameStartCount = 0
        var jankyOverlapCount = 0
        var jankyCount = 0
        var startOverlapCount = 0
        var startCount = 0
        val size = frameRecords.size
        for (index in 0 until size) {
            val frameRecord = frameRecords[index]
             // Ends the scan at the first record past the window, so no record after it is counted
             // in this window.
             if(frameRecord.timestamp > endTime){
                 break
             }
            if (frameRecord.timestamp in beginTime..endTime) {
                mutableList.add(frameRecord)
            }
            // 帧开始
            if (frameRecord.frameStartTime in 1..<beginTime && frameRecord.frameEndTime > beginTime) {
                frameStartOverlapCount += 1
            }
            if (frameRecord.frameStartTime in beginTime..endTime) {
                frameStartCount += 1
            }
            // 帧抖动
            if (frameRecord.jankyStartTime in 1..< beginTime && frameRecord.frameStartTime > beginTime) {
                jankyOverlapCount += 1
            }
            if (frameRecord.jankyStartTime in beginTime..endTime) {
                jankyCount += 1
            }
            // 渲染
            if (frameRecord.startTime in 1..< beginTime && frameRecord.endTime > beginTime) {
                startOverlapCount += 1
            }
            if (frameRecord.startTime in beginTime..endTime) {
                startCount += 1
            }

        }
        // 循环删除旧数据 record.timestamp < endTime
        var recordEndCount = 0
        // Walks from the tail and removes each record stamped before endTime. A record stamped
        // exactly endTime stays, so it is counted again in the next window, which starts there.
        var deleteIndex = frameRecords.size - 1
        while (deleteIndex > -1){
            val record = frameRecords[deleteIndex]
            if(record.timestamp >= endTime){
                deleteIndex--
                continue
            }
            // 统计时间戳为 0 的异常数据
            if(record.timestamp == 0L) {
                recordEndCount += 1
            }
            frameRecords.removeAt(deleteIndex)
            // 异常数据达到 20 条时停止删除
            if (recordEndCount == 20) {
                logger.i("", " stop fake data remove ")
                // Records at lower indices stay in the list, including ones stamped before this
                // window, and the next buildReport scans them again.
                break
            }

            deleteIndex--
        }

        // fps is simply the number of records stamped inside the inclusive window.
        val fps = mutableList.size
        mediaMonitorNetData.fps = fps
        val recordsSize = mutableList.size
        for (index in 0 until recordsSize) {
            val frameRecord = mutableList[index]
            if(index > 0){
                // 计算抖动和大抖动
                val fpsFrameRecord = mutableList[index - 1]
                // Worked example with the defaults: a gap of 100 counts as janky, 150 as big
                // janky, and 250 as big janky while also adding 250 to stutter.
                val gap = frameRecord.timestamp - fpsFrameRecord.timestamp
                if (gap > jankyGapThreshold ) {
                    if( gap > bigJankyGapThreshold ){
                        mediaMonitorNetData.bigJankyCount ++
                    } else {
                        mediaMonitorNetData.jankyCount ++
                    }
                }
                // 计算卡顿
                if (gap > oneFrameTime ) {
                    mediaMonitorNetData.stutter += gap.toInt()
                    if( gap > maxFrameGap ){
                        maxFrameGap = gap
                        // Causes are tried in the order start, janky start, frame start, giving
                        // codes 8, 4 and 2, with 1 when none passes. For example, a startTime
                        // difference of 70 exceeds 65 and yields 8 whatever the other differences
                        // are.
                        if ((frameRecord.startTime - fpsFrameRecord.startTime) > structureThreshold ) {
                            mediaMonitorNetData.submitGpuFailCount = 8
                        } else if ((frameRecord.jankyStartTime - fpsFrameRecord.jankyStartTime) > decodeThreshold) {
                            mediaMonitorNetData.submitGpuFailCount = 4
                        } else if ((frameRecord.frameStartTime - fpsFrameRecord.frameStartTime) > sinkThreshold) {
                            mediaMonitorNetData.submitGpuFailCount = 2
                        } else {
                            mediaMonitorNetData.submitGpuFailCount = 1
                        }
                    }
                }

            }
            // 计算轻度卡顿
            if(index >= 3){
                // 计算前3帧的平均时间
                val avgFrameTimeBefore = (mutableList[index].timestamp - mutableList[index-3].timestamp) / 3L
                // 计算当前帧和前一帧的时间差
                val diff = mutableList[index].timestamp - mutableList[index - 1].timestamp
                // 判断是否超过平均时间的两倍
                if (diff > avgFrameTimeBefore * 2) {
                    // Worked example: stamps 1000, 1040, 1080, 1250 give an average of 83 (250
                    // divided by 3, as an integer) and a last gap of 170. That is above 166, so
                    // the frame counts.
                    mediaMonitorNetData.latentCount ++
                }
            }
        }
        // The report is stamped with the window end, not its start.
        mediaMonitorNetData.timestamp = endTime
        // Only the first matching check sets reason, so an excess of frame starts hides a janky or
        // render excess in the same window.
        if(frameStartOverlapCount + frameStartCount > mutableList.size){
            // 帧开始问题
            mediaMonitorNetData.reason = 1
        } else if(jankyOverlapCount + jankyCount > mutableList.size){
            // 帧抖动问题
            mediaMonitorNetData.reason = 2
        } else if(startOverlapCount + startCount > mutableList.size){
            // 渲染问题
            mediaMonitorNetData.reason = 4
        } else {
            // 其他
            mediaMonitorNetData.reason = 8
        }
        return mediaMonitorNetData
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @Volatile
        private var instance: MediaMonitor? = null

        /**
         * Double-checked locking on the companion, with a volatile field, creates the single
         * instance on first use.
         */
        fun getInstance(): MediaMonitor {
            val dispatch = PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false, 26707,
                arrayOf<Class<*>>(),
                MediaMonitor::class.java
            )
            return if (dispatch.isSupported) dispatch.result as MediaMonitor else
                instance ?: synchronized(this) {
                    instance ?: MediaMonitor().also { instance = it }
                }
        }
    }
}
