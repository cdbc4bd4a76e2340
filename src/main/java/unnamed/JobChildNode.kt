/*
 * A job list node bound to a ParentJob assigned after construction: it is always active, owns no
 * list, and dispose removes it from that job.
 */
package unnamed

internal abstract class JobChildNode : ListMarker, JobNodeBase(), CancelCallback {

	internal lateinit var job: ParentJob

	override fun isActive(): Boolean = true

	override fun getList(): ListSentinel? = null

	override fun dispose() {
		job.removeNode(this)
	}

	override fun toString(): String = getClassSimpleName(this) + '@' + getHexIdentity(this) + "[job@" + getHexIdentity(job) + "]"
}
