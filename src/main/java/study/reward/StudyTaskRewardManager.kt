/*
 * Posts a reward claim for a task, together with a value read from preferences under
 * KEY_INSPECTION, and reports the outcome through the callback.
 */
package study.reward

import android.app.Activity

import app.study.StudyEventLogger
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.net.Net
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.syronix.airclass.net.model.StudyTaskReward

object StudyTaskRewardManager {
    fun requestReward(activity: Activity, taskId: Long, callback: (RewardResult) -> Unit) {
        StudyEventLogger.logger.i("StudyTaskRewardManager", "学习任务领取奖励接口调用")
        // Both listeners share this one result, which starts as failure with empty text. The
        // success listener fills it in, and the error listener passes it on unchanged.
        val rewardResult = RewardResult(0, "")
        Net.post(
            AppInitializer.getApplication(),
            StudyTaskReward.Input.buildInput(
                taskId,
                LivePreferenceUtils.getString(LiveCommonPreference.KEY_INSPECTION)
            ),
            RewardSuccessListener(activity, rewardResult, callback),
            RewardErrorListener(callback, rewardResult)
        )
    }
}
