/*
 * Extensions that reach the flow SharedFlowBus.with returns for a class key: emit and post pick it
 * by the event's runtime class, collect and withLiveData by an explicit class, and post launches
 * emit in the bus's coroutineScope instead of suspending.
 */
package cn.drabetor.common.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.launch

fun <T> SharedFlowBus.withLiveData(objectKey: Class<T>): LiveData<T> = with(objectKey).asLiveData()

suspend fun <T> SharedFlowBus.collect(objectKey: Class<T>, action: suspend (T) -> Unit) {
    with(objectKey).collect(action)
}

suspend inline fun <reified T> SharedFlowBus.collect(noinline action: suspend (T) -> Unit) =
    collect(T::class.java, action)

suspend fun SharedFlowBus.emit(event: Any) {
    // Keyed by event.javaClass, so a subclass instance goes to the subclass's flow, not to
    // collectors of its supertype.
    return with(event.javaClass).emit(event)
}

infix fun SharedFlowBus.post(event: Any) {
    coroutineScope.launch {
        emit(event)
    }
}

suspend fun emitToSharedFlowBus(event: Any) {
    SharedFlowBus.emit(event)
}

fun Any.postToSharedFlowBus() {
    SharedFlowBus.post(this)
}
