package cn.drabetor.common.core.compose.swipe

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import cn.drabetor.common.core.compose.swipe.strategy.DefaultTranslateSwipeStrategy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SwipeStateTest {
    @Test
    fun dragMovesTheLayersAndTriggersPastTheRatioWithASlingshotBeyondTheMax() = runBlocking {
        val strategy = DefaultTranslateSwipeStrategy
        val state = SwipeState(strategy, 1.5f, 1.5f, 2.5f, 2.5f, isRefreshEnabled = true, isLoadMoreEnabled = true)
        state.headerSize = IntSize(300, 100)
        state.footerSize = IntSize(300, 100)
        state.contentSize = IntSize(300, 1000)

        state.dispatchScrollDelta(100f)
        assertEquals(100f, state.indicatorOffset)
        assertFalse(state.isTriggerRefresh)
        state.dispatchScrollDelta(100f)
        assertTrue(state.isTriggerRefresh)
        assertEquals(IntOffset(0, 100), strategy.calculateHeaderOffset(state))
        assertEquals(IntOffset(0, 200), strategy.calculateContentOffset(state))
        // past the max drag (250) the pull is damped: 400 shows as 377.5
        state.dispatchScrollDelta(200f)
        assertEquals(377.5f, state.indicatorOffset, 0.01f)

        state.dispatchScrollDelta(-577.5f)
        assertEquals(-200f, state.indicatorOffset, 0.01f)
        assertTrue(state.isTriggerLoadMore)
        assertEquals(IntOffset(0, 800), strategy.calculateFooterOffset(state))
    }
}
