/*
 * Renders a screen for writing a review and posting it, with all of its state held in
 * DaoReviewSubmitViewModel. The screen reads rating and submitting as state flows and reads stars,
 * starStr and content directly from the view model. User input goes back through updateStars,
 * updateContent and submit. The submitting state moves the screen forward: loading shows a
 * blocking dialog, success closes the screen, and an error shows a toast. StarsBar is a private
 * helper that turns a star count into clickable icons.
 */
package cn.drabetor.zone.ui.page.community.dao.review.submit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.glowSansSCFontFamily
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTitle
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.zoneTextFieldCursorBrush
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.community.dao.review.DaoRating
import com.blankj.utilcode.util.ToastUtils

/**
 * Collects both flows on each composition, so any new emission recomposes the whole screen.
 */
@Composable
fun DaoReviewSubmitScreen(
    submitVM: DaoReviewSubmitViewModel
) {
    val context = LocalContext.current
    val rating = submitVM.rating.collectAsState().value
    val submitting = submitVM.submitting.collectAsState().value

    // The key is the submitting value itself, so the toast-and-close or error toast runs once for
    // each new state and is not repeated on unrelated recompositions.
    LaunchedEffect(submitting) {
        if (submitting is StateData.Success) {
            ToastUtils.showShort("发布成功")
            // Closes the host after a successful post, so the user returns to the previous page.
            context.tryFinish()
        }
        if (submitting is StateData.Error) {
            submitting.exception.toast()
        }
    }

    // Stays on screen for as long as submitting is Loading. Dismissing the dialog asks the
    // submitting object to cancel, which is expected to move the state off Loading and remove the
    // dialog.
    if (submitting is StateData.Loading) {
        LoadingDialog {
            submitVM.submitting.cancel()
        }
    }

    Column(modifier = Modifier.systemBarsPadding()) {
        TopBarBox {
            TopBarIcon(
                iconResId = R.drawable.common_back_ic,
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                context.tryFinish()
            }
            TopBarTitle(
                title = "写评价",
                modifier = Modifier.align(Alignment.Center)
            )
            Box(modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 15.dp)
            ) {
                // Publishing is enabled only once at least one star is chosen. Text content is not
                // checked here, so an empty review with a star rating can still be submitted.
                val canSubmit = derivedStateOf { submitVM.stars > 0 }.value
                ZoneCutButton(
                    modifier = Modifier.defaultMinSize(minWidth = 52.dp, minHeight = 24.dp),
                    enabled = canSubmit,
                    onClick = { submitVM.submit() },
                    content = { Text("发布") }
                )
            }
        }
        // weight(1f) makes this body fill whatever height is left below the top bar inside the
        // system-bar padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // The aggregate rating appears only after it has loaded and its data is non-null.
            // While loading, or after an error, nothing takes its place.
            if (rating is StateData.Success) {
                rating.data?.let { DaoRating(it) }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(Color(0xFF262829))
                    .padding(top = 12.dp, bottom = 19.dp)
            ) {
                Text(
                    text = submitVM.starStr,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp
                )
                // Tapping a star passes a 1-based count to updateStars, and the bar redraws from
                // the stars value the view model then exposes.
                StarsBar(
                    stars = submitVM.stars,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onStarClick = submitVM::updateStars
                )
            }

            // weight(1f) lets the editor take the space left after the rating and star box.
            // imePadding keeps its content above the soft keyboard.
            BasicTextField(
                value = submitVM.content,
                onValueChange = submitVM::updateContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .imePadding()
                    .background(Color(0xFF262829))
                    .padding(12.dp),
                textStyle = TextStyle(
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    fontFamily = glowSansSCFontFamily
                ),
                cursorBrush = zoneTextFieldCursorBrush,
                decorationBox = { inner ->
                    if (submitVM.content.isEmpty()) {
                        // The placeholder is drawn only while content is empty. inner() is still
                        // called in every case, because otherwise the editable text and cursor
                        // would not be drawn.
                        Text(
                            text = "写下你的想法…",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp,
                            fontFamily = glowSansSCFontFamily
                        )
                    }
                    inner()
                }
            )
        }
    }
}

/**
 * Draws filled stars first and then empty ones, for maxStars icons in total. Each icon reports the
 * 1-based star count it stands for.
 */
@Composable
private fun StarsBar(
    stars: Int,
    modifier: Modifier = Modifier,
    maxStars: Int = 5,
    onStarClick: (index: Int) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.Top
    ) {
        // When stars is greater than maxStars, this draws stars filled icons, and the second
        // repeat gets a negative count and draws nothing.
        repeat(stars) { index ->
            val interactionSource = remember { MutableInteractionSource() }
            // A filled icon at index i reports i + 1. For example, with stars = 3, tapping the
            // first icon reports 1, which lowers the rating.
            val onClick = remember(onStarClick, index) { { onStarClick.invoke(index + 1) } }
            Image(
                painter = painterResource(R.drawable.community_dao_rating_star_checked_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
            )
        }
        // For example, with stars = 3 and the default maxStars of 5, this draws 2 empty icons.
        repeat(maxStars - stars) { index ->
            val interactionSource = remember { MutableInteractionSource() }
            // stars is part of the key because the reported value depends on it. With stars = 3,
            // the empty icon at index 1 reports 3 + 1 + 1 = 5.
            val onClick =
                remember(onStarClick, stars, index) { { onStarClick.invoke(stars + index + 1) } }
            Image(
                painter = painterResource(R.drawable.community_dao_rating_star_unchecked_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
            )
        }
    }
}
