/*
 * Draws a blind box's basic info from the detail view model's blindBox flow. StateContainer
 * renders the current state and calls refreshBlindBoxDetail again on retry. A back bar overlays
 * it.
 */
package cn.drabetor.zone.ui.page.collection.info.blindbox

import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxContent
import android.app.Activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailViewModel

@Composable
fun BlindBoxBasicInfoScreen(viewModel: BlindBoxDetailViewModel) {
    val context = LocalContext.current
    // collectAsState makes the screen recompose each time the flow emits a new state.
    val blindBox = viewModel.blindBox.collectAsState()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        StateContainer(
            data = blindBox.value,
            modifier = Modifier.fillMaxSize(),
            retry = { viewModel.refreshBlindBoxDetail() }
        ) {
            // Runs with each loaded value as it.
            BlindBoxContent(it, isBasicMode = true)
        }
        // Declared after the container inside the Box, so it is drawn on top at the top-start
        // corner; systemBarsPadding keeps it clear of the system bars.
        TopBar(Modifier.systemBarsPadding(),
            R.drawable.common_back_ic,
            startOnClick = { (context as? Activity)?.finish() }
        )
    }
}
