/*
 * Full-screen video player that is launched for a result. Contract packs a Video's URL and start
 * position into extras. The activity hides the status and navigation bars and hands both values to
 * VideoScreen. The screen's callback returns a playback position under the same extra key, which
 * parseResult reads back as a Long.
 */
package cn.drabetor.zone.ui.page.video

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember

import cn.drabetor.zone.ui.common.theme.ZoneTheme

import com.blankj.utilcode.util.BarUtils

class VideoActivity : AppCompatActivity() {
    companion object {
        private const val VIDEO_URL = "videoUrl"
        private const val POSITION_MS = "positionMs"
    }

    class Contract : ActivityResultContract<Video, Long>() {
        override fun createIntent(context: Context, input: Video): Intent =
            Intent(context, VideoActivity::class.java).apply {
                putExtra(VIDEO_URL, input.videoUrl)
                putExtra(POSITION_MS, input.positionMs)
            }

        /**
         * A cancelled launch or a missing result intent yields 0, the same value as starting from
         * the beginning.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Long {
            return if (resultCode == RESULT_OK && intent != null) {
                intent.getLongExtra(POSITION_MS, 0L)
            } else 0L
        }
    }

    data class Video(val videoUrl: String, val positionMs: Long)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * A missing URL becomes an empty string rather than null.
         */
        val videoUrl = intent.getStringExtra(VIDEO_URL).orEmpty()
        val positionMs = intent.getLongExtra(POSITION_MS, 0L)

        BarUtils.setStatusBarVisibility(this, false)
        BarUtils.setNavBarVisibility(this, false)
        setContent {
            ZoneTheme {
                // The callback is remembered per activity, so recomposition reuses the same
                // lambda. Calling it sets RESULT_OK with the given position and closes the
                // activity.
                VideoScreen(videoUrl, positionMs, remember(this@VideoActivity) {
                    {
                        setResult(RESULT_OK, Intent().putExtra(POSITION_MS, it))
                        finish()
                    }
                })
            }
        }
    }
}
