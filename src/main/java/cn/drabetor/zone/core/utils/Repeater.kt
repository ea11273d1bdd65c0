/*
 * Runs an action over and over on a coroutine, waiting a fixed interval after each run, until the
 * returned Job or its scope is cancelled. Both helpers build a Repeater and start it on
 * Dispatchers.IO. The suspend helper's scope comes from the caller's context and does not wait for
 * the loop.
 */
package cn.drabetor.zone.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

class Repeater(private val coroutineScope: CoroutineScope, private val interval: Duration, private val action: () -> Unit) {
    fun start(coroutineContext: CoroutineContext = Dispatchers.IO): Job = coroutineScope.launch(coroutineContext) {
        while (isActive) {
            action()
            // The wait comes after the action, so the first run is immediate: a 1 s action with a
            // 2 s interval starts every 3 s.
            delay(interval)
        }
    }
}

/**
 * 协程定时器
 */
fun CoroutineScope.repeat(interval: Duration, action: () -> Unit): Job =
    Repeater(this, interval, action).start()

/**
 * 非阻塞定时器
 */
suspend fun repeat(interval: Duration, action: () -> Unit): Job =
    Repeater(CoroutineScope(currentCoroutineContext()), interval, action).start()
