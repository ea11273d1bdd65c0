/*
 * Shows a circular progress indicator for an AriaState download, centered in a Box that carries
 * the caller's modifier; the drawn value eases toward the state's progressRate instead of jumping.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 描述：基于[AriaState]的下载UI，类似于[androidx.compose.material.CircularProgressIndicator]
 */
@Composable
fun AriaDownloading(
    state: AriaState,
    modifier: Modifier = Modifier
) {
    // Reading progressRate.value here subscribes this composable to the state, so each update from
    // the download callbacks retargets the animation.
    val progressRateState = animateFloatAsState(
        targetValue = state.progressRate.value,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(progress = progressRateState.value)
    }
}
