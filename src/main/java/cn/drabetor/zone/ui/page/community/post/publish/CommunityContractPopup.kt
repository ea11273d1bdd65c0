/*
 * Shows a bottom popup that asks the user to accept the community agreement before a post can be
 * published. Two pieces of Compose state drive it: `checked` follows the tick box and enables the
 * continue button, and `agree` follows the network request and swaps the form for a spinner while
 * it runs. Pressing continue calls `agreeContract`, which reports acceptance through
 * `UserRepository`. On success it closes this popup and opens `PostPublishPopup` with the same
 * `daoId`; on error it shows the form again with a toast.
 */
package cn.drabetor.zone.ui.page.community.post.publish

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.web.WebActivity
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 发布帖子前 社区协议确认弹窗 */
class CommunityContractPopup(context: Context, private val daoId: Long) :
  BaseComposeBottomPopup(context) {

  /**
   * `ContractTag` is used both as the annotation tag and as its value, and the click handler looks
   * it up by that tag.
   */
  companion object {
    private const val ContractTag = "ContractTag"

    /**
     * `daoId` is not used here except to pass it on to `PostPublishPopup` once the agreement is
     * accepted; it defaults to 0.
     */
    fun show(context: Context, daoId: Long = 0) {
      XPopup.Builder(context).isViewMode(true).asCustom(CommunityContractPopup(context, daoId))
        .show()
    }
  }

  /**
   * Starts unticked, so the continue button stays disabled until the user ticks the box.
   */
  private var checked by mutableStateOf(false)
  /**
   * Only the loading state shows the spinner; `None` and `Error` both show the form.
   */
  private var agree by mutableStateOf<StateData<Any>>(StateData.None)

  override fun onCreate() {
    super.onCreate()
    composeView.setContent {
      ZoneTheme(false) {
        // The fixed 450dp height is the space `Content` fills, with its bottom bar pinned to the
        // lower edge.
        Box(
          modifier = Modifier.fillMaxWidth().height(450.dp).background(MaterialTheme.colors.surface)
        ) {
          if (agree.isLoading()) {
            Loading(Modifier.fillMaxSize())
          } else {
            Content()
          }
        }
      }
    }
  }

  private fun agreeContract() {
    // While the request is in flight the whole form, including the continue button, is replaced by
    // the spinner, so a second tap cannot start a second request.
    lifecycleScope.launchWhenCreated {
      // Setting the loading state first swaps the content for the spinner before the network
      // call starts. Only the call runs on the IO threads: dismissing and toasts need the main one.
      agree = StateData.loading()
      when (val data = withContext(Dispatchers.IO) { UserRepository.agreeCommunityContract() }) {
        is StateData.Success -> {
          // `dismissWith` runs the callback after this popup has closed, so the publish popup is
          // not stacked on top of it.
          dismissWith { PostPublishPopup.show(context, daoId) }
        }
        is StateData.Error -> {
          // Writing the error back takes the spinner away, so the user can try again.
          agree = data
          toast(data.exception)
        }
        else -> {}
      }
    }
  }

  @Composable
  private fun Content() {
    Box(modifier = Modifier.fillMaxSize()) {
      Column(
        modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Aligned to the end on its own, while the rest of the column stays start-aligned.
        Image(
          painter = painterResource(R.drawable.common_close_ic),
          contentDescription = null,
          modifier =
            Modifier.align(Alignment.End)
              .size(24.dp)
              .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                // Closing here records nothing, so the popup will ask again next time.
                dismiss()
              },
        )
        Text(
          text = "在发布内容前，请阅读并遵守《小虎空间社区协议》",
          color = Color.White,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(40.dp))
        Text(
          text = "请用户务必审慎阅读、充分理解本协议内容，特别是免除或者限制责任的条款、管辖与法律适用条款。",
          color = Color.White.copy(alpha = 0.7f),
          fontSize = 14.sp,
        )
        Spacer(Modifier.height(20.dp))
        ContractChecked()
      }
      BottomBar(Modifier.align(Alignment.BottomCenter))
    }
  }

  @Composable
  private fun ContractChecked() {
    // `derivedStateOf` reads `checked`, so the icon updates each time the box is toggled.
    val icon by remember {
      derivedStateOf {
        if (checked) R.drawable.common_btn_checked_ic else R.drawable.common_btn_unchecked_ic
      }
    }
    // Built once with no key, because the text never changes.
    val string = remember {
      buildAnnotatedString {
        append("勾选则代表您同意")

        // The annotation spans only the title text appended before `pop`, so only taps on the
        // title count as link taps.
        pushStringAnnotation(ContractTag, ContractTag)
        withStyle(style = SpanStyle(color = Color.White)) { append("《小虎空间社区协议》") }
        pop()
      }
    }
    Column {
      Row(
        modifier =
          Modifier.debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
            // The whole row is the tap target, so tapping the label toggles the box as well.
            checked = !checked
          },
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(
          painter = painterResource(icon),
          contentDescription = null,
          modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(text = "社区协议", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
      }
      Spacer(Modifier.height(5.dp))
      // `it` is the character offset of the tap. Querying with start and end both set to that
      // offset returns only annotations that cover it: a tap on the opening prefix returns an
      // empty list and nothing opens, while a tap on the title opens the agreement page.
      ClickableText(
        text = string,
        modifier = Modifier.padding(start = 24.dp),
        style = TextStyle(color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp),
        onClick = {
          string
            .getStringAnnotations(tag = ContractTag, start = it, end = it)
            .firstOrNull()
            ?.let { WebActivity.start(context, "", NetworkConst.WebLink.communityAgreementUrl) }
        },
      )
    }
  }

  @Composable
  private fun BottomBar(modifier: Modifier) {
    Row(
      modifier =
        modifier
          .fillMaxWidth()
          .background(MaterialTheme.colors.background)
          .padding(15.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // The weights split the row width 160 to 185, so this button takes 160/345 of the width and
      // continue takes 185/345.
      ZoneCutColorButton(
        Modifier.weight(160f).height(44.dp),
        Color.Transparent,
        onClick = { dismiss() },
      ) {}
      LargeTextZoneButton(
        text = "继续",
        modifier = Modifier.weight(185f).height(44.dp),
        enabled = checked,
      ) {
        agreeContract()
      }
    }
  }
}
