package com.tortemex.news2.reward_task

import unnamed.GroMoreInsertFullAdRender

/**
 * Singleton factory that returns a new GroMoreInsertFullAdRender on every invoke.
 */
internal object InsertFullAdRenderLambda : Function0<GroMoreInsertFullAdRender> {
	override fun invoke() =
			GroMoreInsertFullAdRender()
}
