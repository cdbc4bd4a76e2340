/*
 * A coroutine context element holding one mutable boolean flag, found in a context by its
 * companion key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class BooleanFlagContext : AbstractCoroutineContextElement(BooleanFlagKey) {
    @JvmField
    var flag: Boolean = false

    //协程上下文的key
    companion object BooleanFlagKey : CoroutineContext.Key<BooleanFlagContext>
}
