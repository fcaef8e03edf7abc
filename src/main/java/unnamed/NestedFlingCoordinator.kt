/*
 * Holds fling and scroll flags for nested scrolling behind a lock, and passes density conversions
 * on to the given density. resetState clears both flags while holding the lock. When neither flag
 * is set, awaitIdle first waits for any lock holder to release, then reports isFlinging.
 */
package unnamed

// 嵌套滑动协调器
class NestedFlingCoordinator(
    val density: DisplayDensity
) : InteractionScope, DisplayDensity by density {
    val nestedScrollMutex = SimpleLock()  // 互斥锁
    var isFlinging = false  // 正在fling操作
    var isScrolling = false  // 正在滚动

    // 重置状态
    suspend fun resetState() {
        nestedScrollMutex.lock()
        isFlinging = false
        isScrolling = false
        nestedScrollMutex.unlock(null)
    }

    // 等待空闲
    suspend fun awaitIdle(): Boolean {
        if (!isFlinging && !isScrolling) {
            nestedScrollMutex.lock()
            nestedScrollMutex.unlock(null)
        }

        return isFlinging
    }
}
