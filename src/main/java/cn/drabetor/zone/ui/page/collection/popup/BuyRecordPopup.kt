/*
 * Shows a bottom popup that lists who bought a given product or blind box, with each buyer's
 * avatar, nickname and purchase date. The companion helpers create the popup through XPopup in
 * view mode. onCreate installs the Compose content once, and every onShow starts a new query.
 * queryBuyRecords moves the Compose-observed buyRecords state from loading to the repository
 * result. Content passes that state to StateContainer, whose content lambda gives the loaded value
 * to BuyRecordList and whose retry runs the query again. type decides which repository list is
 * fetched for id.
 */
package cn.drabetor.zone.ui.page.collection.popup

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.common.thirdparty.popup.BaseComposeBottomPopup
import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup




/**
 * id is read as a product id or a blind box id depending on type, so the two must describe the
 * same kind of item.
 */
class BuyRecordPopup(
    context: Context,
    private val id: Long,
    private val type: Type
) : BaseComposeBottomPopup(context) {
    /**
     * Each helper pairs the id with its matching Type, so callers cannot pass a blind box id as a
     * product.
     */
    companion object {
        fun showProduct(context: Context, productId: Long) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(BuyRecordPopup(context, productId, Type.Product))
                .show()
        }

        fun showBlindBox(context: Context, blindBoxId: Long) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(BuyRecordPopup(context, blindBoxId, Type.BlindBox))
                .show()
        }
    }

    enum class Type {
        Product, BlindBox
    }

    /**
     * Kept in Compose snapshot state so Content recomposes whenever queryBuyRecords assigns it. It
     * stays None until the first query starts.
     */
    private var buyRecords: StateData<Page<CollectionBuyRecordResponse>> by mutableStateOf(StateData.None)

    private fun queryBuyRecords() {
        // The coroutine belongs to the popup's lifecycle scope. It runs only while the lifecycle
        // is at least CREATED and is cancelled when the popup is destroyed.
        lifecycleScope.launchWhenCreated {
            // Set before the request so the loading state also shows when StateContainer's retry
            // triggers the query.
            buyRecords = StateData.loading()
            // Only the first 50 records are fetched (page 1, size 50); the result replaces the
            // loading state, so no further pages are ever appended.
            buyRecords = when (type) {
                Type.Product -> CollectionRepository.listProductBuyListById(id, 1, 50)
                Type.BlindBox -> CollectionRepository.listBlindBoxBuyListById(id, 1, 50)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The content is set once at creation. Later updates reach the UI only through the
        // buyRecords state.
        composeView.setContent {
            ZoneTheme {
                Content()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Querying here rather than in onCreate refetches the list each time the popup is shown.
        queryBuyRecords()
    }

    @Composable
    private fun Content() {
        Column(Modifier.background(Color(0xFF161616))) {
            Box(Modifier.fillMaxWidth()) {
                Text(
                    text = "藏品售卖记录", modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 18.sp, fontWeight = FontWeight.Bold,
                )
                // Remembered so the same interaction source is kept across recompositions.
                val source = remember { MutableInteractionSource() }
                // The 55dp box gives the 16dp close icon a larger touch area. The dismiss lambda
                // is remembered per popup so debounceClickable gets the same callback on every
                // recomposition.
                Box(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .size(55.dp)
                        .debounceClickable(interactionSource = source, onClick = remember(this@BuyRecordPopup) { { dismiss() } }),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.common_close_ic),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
            // StateContainer gets a fixed 390dp height and a remembered retry that reruns
            // queryBuyRecords for the same id and type.
            StateContainer(buyRecords, modifier = Modifier.height(390.dp), retry = remember(this@BuyRecordPopup) { { queryBuyRecords() } }) {
                BuyRecordList(it)
            }
        }
    }
}




/**
 * 购买记录条目：头像、昵称和购买日期
 */
@Composable
internal fun BuyRecordItem(
    response: CollectionBuyRecordResponse,
) {
    // One buyer row: the avatar on the left, the nickname in the middle and the date on the right.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 7.5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            response.avatar,
            Modifier.size(20.dp),
            BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
        )

        // weight(1f) gives the nickname whatever width remains, and a one-line ellipsis keeps long
        // names from pushing the date out of the row.
        Text(
            text = response.nickname,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // createTime is treated as epoch milliseconds and formatted to year-month-day only, with
        // the time of day dropped.
        Text(
            text = TimeUtils.millis2String(response.createTime, "yyyy-MM-dd"),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
