/*
 * On a reward response, preloads the reward image, shows the reward dialog, marks the shared
 * result successful with the reward text and then invokes the callback.
 */
package study.reward

import android.app.Activity

import app.study.StudyEventLogger
import com.baidu.homework.common.net.Net
import com.bumptech.glide.Glide
import com.syronix.airclass.net.model.StudyTaskReward
import com.syronix.airclass.reward.view.StudyTaskRewardDialog

class RewardSuccessListener(
    private val activity: Activity,
    private val result: RewardResult,
    private val callback: (RewardResult) -> Unit
) :
    Net.SuccessListener<StudyTaskReward>() {

    override fun onResponse(response: StudyTaskReward?) {
        StudyEventLogger.logger.i("StudyTaskRewardManager", "学习任务领取奖励接口成功 = $response")
        // A null response does nothing here, so the callback is not invoked in that case.
        response?.let {
            Glide.with(activity).load(response.imageUrl).preload()
            StudyTaskRewardDialog(activity).showReward(response)
            result.success = 1
            result.rewardContent = it.rewardContent
            callback(result)
        }
    }
}
