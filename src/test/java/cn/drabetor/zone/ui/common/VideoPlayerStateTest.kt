package cn.drabetor.zone.ui.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.ui.common.widget.compose.player.ExoVideoPlayerStateImpl
import cn.drabetor.zone.ui.common.widget.compose.player.toggleControlUiVisible
import cn.drabetor.zone.ui.common.widget.compose.player.toggleVideoPlaying
import cn.drabetor.zone.ui.common.widget.compose.player.videoProgressPercentage
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class VideoPlayerStateTest {
    @Test
    fun controlsHideAfterTheirDelayAndATapPlaysAnIdlePlayer() = runTest {
        val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext<Application>()).build()
        val state = ExoVideoPlayerStateImpl(player, backgroundScope, 3_000, 500)
        state.toggleControlUiVisible()
        runCurrent()
        assertTrue(state.isControlUiVisible.value)
        advanceTimeBy(2_900)
        assertTrue(state.isControlUiVisible.value)
        advanceTimeBy(200)
        assertFalse(state.isControlUiVisible.value)
        // nothing known about the video yet: no progress rather than a division by zero
        assertEquals(0f, state.videoProgressPercentage)
        // a player that was never prepared is prepared to play at once
        state.toggleVideoPlaying()
        assertTrue(player.playWhenReady)
        state.control.release()
    }
}
