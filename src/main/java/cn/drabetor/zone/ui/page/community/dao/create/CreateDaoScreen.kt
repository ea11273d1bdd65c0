/*
 * Renders the two-step DAO creation flow: a top bar above an animated area that shows the basic or
 * the detail step held by the view model. The system back gesture and the top-bar icon share one
 * handler, which steps back from detail and otherwise closes the page.
 */
package cn.drabetor.zone.ui.page.community.dao.create

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel.Step.Basic
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoViewModel.Step.Detail
import cn.drabetor.zone.ui.page.community.dao.create.components.BasicStepScreen
import cn.drabetor.zone.ui.page.community.dao.create.components.DetailStepScreen

/**
 * 创建DAO的页面
 */
@Composable
fun CreateDaoScreen(
    model: CreateDaoViewModel = viewModel()
) {
    // Captured once here so that both back paths can finish the hosting activity.
    val context = LocalContext.current

    // On the detail step go back one step, otherwise close the page
    fun onBack(model: CreateDaoViewModel, context: Context) {
        // Only Detail steps back; Basic or any other step closes the page.
        if (model.step == Detail) {
            model.previousStep()
        } else {
            context.tryFinish()
        }
    }

    BackHandler { onBack(model, context) }
    Column(
        modifier = Modifier.systemBarsPadding()
    ) {
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "创建DAO",
            startOnClick = { onBack(model, context) },
        )
        // Keying on model.step animates each step change, and weight(1f) fills the height left
        // below the top bar.
        AnimatedContent(targetState = model.step, modifier = Modifier.weight(1f)) {
            when (it) {
                Basic -> {
                    BasicStepScreen(model)
                }

                Detail -> {
                    DetailStepScreen(model)
                }

                else -> {}
            }
        }
    }
}
