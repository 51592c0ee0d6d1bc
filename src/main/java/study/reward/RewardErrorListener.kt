/*
 * On a network error, hands the callback the result it was given, which StudyTaskRewardManager
 * creates with success 0, then logs the error.
 */
package study.reward

import app.study.StudyEventLogger
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

class RewardErrorListener(
    private val callback: (RewardResult) -> Unit,
    private val result: RewardResult
) :
    Net.ErrorListener() {
    override fun onErrorResponse(e: NetError?) {
        callback(result)
        StudyEventLogger.logger.e("StudyTaskRewardManager", "$e")
    }
}
