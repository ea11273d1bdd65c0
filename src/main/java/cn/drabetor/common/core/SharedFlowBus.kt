/*
 * Event bus that hands out one MutableSharedFlow per Class key, created on first request and
 * reused afterwards. Flows from with() replay nothing, so a collector sees only events emitted
 * after it subscribes, while flows from withSticky() replay the last event to new collectors. Both
 * keep one extra buffer slot and drop the oldest value on overflow, so emit never suspends and
 * tryEmit always succeeds, but a slow collector can miss values.
 */
package cn.drabetor.common.core

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * 以SharedFlow为主简易FlowBus
 */
object SharedFlowBus {

    internal val coroutineScope by lazy {
        CoroutineScope(Dispatchers.IO) + CoroutineName("SharedFlowBus")
    }

    /**
     * [Class]作为名字，收发消息使用同种[SharedFlow]
     */
    private var flows = ConcurrentHashMap<Class<*>, MutableSharedFlow<Any?>>()

    /**
     * [Class]作为名字，收发消息使用同种[SharedFlow]
     */
    private var stickyFlows = ConcurrentHashMap<Class<*>, MutableSharedFlow<Any?>>()

    /**
     * 不支持粘性事件的事件总线（收发消息，无粘滞消息流相同缓冲区大小）
     */
    fun <T> with(objectKey: Class<T>): MutableSharedFlow<T> {
        // 先取，再putIfAbsent，保证并发下同一个Class只对应一个Flow
        var flow = flows[objectKey]
        if (flow == null) {
            flow = MutableSharedFlow(
                0,
                1,
                BufferOverflow.DROP_OLDEST,
            )
            val old = flows.putIfAbsent(objectKey, flow)
            if (old != null) {
                flow = old
            }
        }
        @Suppress("UNCHECKED_CAST")
        return flow as MutableSharedFlow<T>
    }

    /**
     * 支持粘性事件（有最大缓冲区大小为1的[MutableSharedFlow]专门存储粘滞事件）
     */
    fun <T> withSticky(objectKey: Class<T>): MutableSharedFlow<T> {
        // Sticky flows live in a separate map, so one Class can have both a plain flow and a
        // sticky flow, and neither sees the other's events.
        var flow = stickyFlows[objectKey]
        if (flow == null) {
            flow = MutableSharedFlow(
                1,
                1,
                BufferOverflow.DROP_OLDEST,
            )
            val old = stickyFlows.putIfAbsent(objectKey, flow)
            if (old != null) {
                flow = old
            }
        }
        @Suppress("UNCHECKED_CAST")
        return flow as MutableSharedFlow<T>
    }
}
