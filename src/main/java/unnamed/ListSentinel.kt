/*
 * Sentinel head of a circular linked list. It always reports itself active and as its own list.
 * describe walks from next until it loops back to the sentinel and prints only the JobListNode
 * entries, comma-separated.
 */
package unnamed

class ListSentinel : ListHead(), IncompleteState {

    override val isActive: Boolean
        get() = true

    override val list: ListSentinel
        get() = this

    /**
     * 以 "List{state}[node, node]" 形式列出链表中的节点
     */
    fun describe(state: String): String = buildString {
        append("List{")
        append(state)
        append("}[")
        var first = true
        var cur = next as ListNode
        while (cur != this@ListSentinel) {
            if (cur is JobListNode) {
                if (first) first = false else append(", ")
                append(cur)
            }
            cur = cur.nextNode
        }
        append("]")
    }

    /**
     * Uses the detailed listing only when DebugFlags is enabled.
     */
    override fun toString(): String = if (DebugFlags.isEnabled()) describe("Active") else super.toString()
}
