/*
 * Gives use cases a MutableStateFlow face by passing every MutableStateFlow member to a wrapped
 * flow, which starts at StateData.None unless one is supplied. The class and its public flow
 * property share one state, so a write through either is seen by collectors of both.
 */
package cn.drabetor.common.data

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseUseCase<T>(
    val flow: MutableStateFlow<StateData<T>> = MutableStateFlow(StateData.None)
) : UseCase<T>, MutableStateFlow<StateData<T>> {

    override var value: StateData<T>
        get() = flow.value
        set(value) {
            flow.value = value
        }

    override val subscriptionCount: StateFlow<Int>
        get() = flow.subscriptionCount

    override fun compareAndSet(expect: StateData<T>, update: StateData<T>): Boolean =
        flow.compareAndSet(expect, update)

    override suspend fun emit(value: StateData<T>) = flow.emit(value)

    override fun tryEmit(value: StateData<T>): Boolean = flow.tryEmit(value)

    /**
     * The call never returns normally, because collecting a StateFlow only ends by cancellation.
     */
    override suspend fun collect(collector: FlowCollector<StateData<T>>): Nothing = flow.collect(collector)

    override val replayCache: List<StateData<T>>
        get() = flow.replayCache

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        flow.resetReplayCache()
    }
}
