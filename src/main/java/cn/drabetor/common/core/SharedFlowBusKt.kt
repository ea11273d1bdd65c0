package cn.drabetor.common.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.launch

/**
 * Exposes the shared flow for this class key as LiveData, so observers receive events only while
 * their lifecycle is active.
 */
fun <T> SharedFlowBus.withLiveData(objectKey: Class<T>): LiveData<T> = with(objectKey).asLiveData()

suspend fun <T> SharedFlowBus.collect(objectKey: Class<T>, action: suspend T.() -> Unit) {
    with(objectKey).collect(action)
}

suspend fun SharedFlowBus.emit(event: Any) {
    // The key is the event's runtime class, so collectors keyed by a supertype or interface never
    // receive it.
    return with(event::class.java).emit(event)
}

infix fun SharedFlowBus.post(event: Any) {
    // Fire-and-forget: returns before delivery, and any exception from emit surfaces in the bus
    // scope, not the caller.
    coroutineScope.launch {
        emit(event)
    }
}

suspend infix fun Any.emitToSharedFlowBus() {
    SharedFlowBus.emit(this)
}

infix fun Any.postToSharedFlowBus() {
    SharedFlowBus.post(this)
}
