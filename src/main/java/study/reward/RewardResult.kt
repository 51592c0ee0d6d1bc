/*
 * Mutable outcome of a reward request: a success flag and the reward text.
 */
package study.reward

class RewardResult(var success: Int, var rewardContent: String)
