/*
 * Shows a video inside a titled ShowTable by handing the cover URL, video URL and an optional
 * FullscreenRequester to ProductVideoPlayer. The deprecated overload keeps old call sites working
 * by forwarding to the newer one.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * 视频展台
 */
@Deprecated("isOwned 参数已废弃，不论用户是否拥有，都能够播放视频，请使用同名方法重载")
@Composable
fun VideoShowTable(
    title: String,
    isOwned: Boolean,
    coverUrl: String,
    videoUrl: String,
    modifier: Modifier = Modifier,
) {
    // isOwned is never used, so owned and unowned callers get the same player, with requester left
    // at its null default.
    VideoShowTable(title, coverUrl, videoUrl, modifier)
}

/**
 * 视频展台
 */
@Composable
fun VideoShowTable(
    title: String,
    coverUrl: String,
    videoUrl: String,
    modifier: Modifier = Modifier,
    requester: FullscreenRequester? = null,
) {
    ShowTable(
        title = title,
        modifier = modifier
    ) {
        ProductVideoPlayer(
            coverUrl = coverUrl,
            videoUrl = videoUrl,
            requester = requester
        )
    }
}

@[Composable Preview]
fun VideoShowTablePreview() {
    VideoShowTable(title = "视频展台", coverUrl = "", videoUrl = "")
}
