/*
 * A coroutine context element carrying a name, found by its companion key. Two elements are equal,
 * and hash alike, exactly when their names match.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineNameContext protected constructor() :
    AbstractCoroutineContextElement(CoroutineNameKey) {
    /**
     * Nothing here assigns it, so toString, equals and hashCode throw until a subclass sets it.
     */
    lateinit var name: String
        protected set

    /**
     * CoroutineName key.
     */
    companion object CoroutineNameKey : CoroutineContext.Key<CoroutineNameContext>

    override fun toString(): String = "CoroutineName($name)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineNameContext) return false
        return name == other.name
    }

    override fun hashCode(): Int = name.hashCode()
}
