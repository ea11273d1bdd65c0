package cn.drabetor.common.core

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class SharedFlowBusTest {
    private data class Ping(val n: Int)

    @Test
    fun deliversEachEventToTheCollectorsOfItsClass() = runBlocking {
        val pings = mutableListOf<Ping>()
        val strings = mutableListOf<String>()
        val jobs = listOf(
            launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { SharedFlowBus.collect<Ping> { pings += it } },
            launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
                SharedFlowBus.collect(String::class.java) { strings += it }
            },
        )
        emitToSharedFlowBus(Ping(1))
        emitToSharedFlowBus("hello")
        emitToSharedFlowBus(Ping(2))
        withTimeout(5_000) { while (pings.size < 2 || strings.isEmpty()) delay(10) }
        assertEquals(listOf(Ping(1), Ping(2)), pings)
        assertEquals(listOf("hello"), strings)
        jobs.forEach { it.cancel() }
    }
}
