package com.tortemex.news2.reward_task

import unnamed.RewardVideoRenderManager

/**
 * Singleton factory that creates a fresh RewardVideoRenderManager each time it is invoked.
 */
internal object RewardVideoRenderManagerLambda : Function0<RewardVideoRenderManager> {
	override fun invoke() =
			RewardVideoRenderManager()
}
