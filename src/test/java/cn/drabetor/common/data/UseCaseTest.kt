package cn.drabetor.common.data

import cn.drabetor.common.data.StateData.Companion.convert
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseTest {
    @Test
    fun taskGoesThroughLoadingToItsResultAndResetsToNone() = runBlocking {
        val gate = CompletableDeferred<Unit>()
        var runs = 0
        val useCase = TaskUseCase(this) {
            runs++
            gate.await()
            StateData.Success(21)
        }
        useCase.autoRefresh()
        useCase.first { it.isLoading() }
        // a task still loading is not started again
        useCase.autoRefresh()
        gate.complete(Unit)
        val done = useCase.first { it.isSuccess() }
        assertEquals(1, runs)
        assertEquals(StateData.Success(42), done.convert { it * 2 })
        useCase.reset()
        assertEquals(StateData.None, useCase.value)
    }

    // a loading dialog that cancels its task on dismiss goes away: the state leaves Loading
    @Test
    fun cancellingALoadingTaskLeavesLoading() = runBlocking {
        val useCase = TaskUseCase<Int>(this) { awaitCancellation() }
        useCase.refresh()
        useCase.first { it.isLoading() }
        useCase.cancel()
        assertEquals(StateData.None, useCase.value)
    }
}
