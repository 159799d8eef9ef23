/*
 * Takes the head task off the lock-free queue only when its mode matches, else returns null and
 * leaves the queue as is. Each pass decodes head and tail from the core's packed Long state and
 * moves the head on with a compareAndSet of that state. A flag bit in the state instead makes it
 * compareAndSet LockFreeTaskQueue.a from core to core.n() and start over.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

//高效的支持并发读写的队列
internal open class GlobalQueue : LockFreeTaskQueue<Task>(false) {
    //移除与给定模式匹配的队列头元素，若队列为空或头元素模式不匹配，则返回null
    fun i(mode: TaskMode): Task? {
        while (true) {
            // Re-read on every outer pass, because a flagged state ends the inner loop and the
            // read must begin again from `_cur$internal`.
            val core = `_cur$internal` as LockFreeTaskQueueCore<*>
            var removed: Any?
            while (true) {
                val state = core.`_state$internal`
                removed = null
                // 当前队列已冻结，需切换到下一个队列
                if ((state and 0x1000000000000000L) != 0L) {
                    removed = LockFreeTaskQueueCore.s
                    break
                }
                val companion = LockFreeTaskQueueCore.w
                var matches = 0
                // Head is the low 30 bits of state; the next 30 bits are shifted down and compared
                // with it, after both are masked with a(core).
                val head = (state and 0x3fffffffL).toInt()
                // 头尾相同，队列为空
                if ((((state and 0xfffffffc0000000L) shr 30).toInt() and LockFreeTaskQueueCore.a(core))
                    == (LockFreeTaskQueueCore.a(core) and head)
                ) {
                    break
                }
                val element = core.b.get(LockFreeTaskQueueCore.a(core) and head)
                // An empty slot with b(core) false sends the loop back to re-read the state; a
                // Placeholder falls through with removed still null, so the call returns null.
                if (element == null) {
                    if (!LockFreeTaskQueueCore.b(core)) {
                        continue
                    }
                } else if (element !is LockFreeTaskQueueCore.Placeholder) {
                    if ((element as Task).b() == mode) {
                        matches = 1
                    }
                    if (matches != 0) {
                        // Head wraps within 30 bits: a head of 0x3fffffff advances to 0.
                        val newHead = (head + 1) and 0x3fffffff
                        if (!LockFreeTaskQueueCore.f.compareAndSet(core, state, companion.b(state, newHead))) {
                            if (!LockFreeTaskQueueCore.b(core)) {
                                continue
                            }
                            var next: LockFreeTaskQueueCore<*> = core
                            while (true) {
                                next = LockFreeTaskQueueCore.c(next, head, newHead) ?: break
                            }
                        } else {
                            // Only after its own compareAndSet succeeds does this pass null out
                            // the vacated slot.
                            core.b.set(LockFreeTaskQueueCore.a(core) and head, null)
                        }
                        removed = element
                    }
                }
                break
            }
            if (removed !== LockFreeTaskQueueCore.s) {
                return removed as Task?
            }
            LockFreeTaskQueue.a.compareAndSet(this, core, core.n())
        }
    }
}
