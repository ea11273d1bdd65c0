/*
 * Renders each commission-sale record as a Compose card inside a list adapter and wires the card's
 * buttons to the view model. convert turns a CommissionSaleResponse into arguments for
 * CommissionSaleItem. It picks the price text, the detail screen to open and the trailing action
 * from the record's status and product flags. CommissionSaleItem lays out the image, name, creator
 * and price, and hosts whatever action composable it is given; StatusButton and StatusText are the
 * two actions used here. Taking an item down and re-listing it both set the activity result to
 * true before the view model changes or reloads the lists.
 */
package cn.drabetor.zone.ui.page.collection.market.commission

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.CommissionSaleResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.info.blindbox.BlindBoxBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.market.commission.popup.CommissionSalePopup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.collection.components.ProductTypeLabel

/**
 * Holds the view model shared with the screen, so card buttons can start take-downs and list
 * refreshes on it.
 */
class CommissionSaleAdapter(private val viewModel: CommissionSaleViewModel) :
    BaseComposeAdapter<CommissionSaleResponse>() {

    /**
     * Called for each bound row. It replaces the holder's ComposeView content, so every value
     * shown comes from the item captured here.
     */
    override fun convert(holder: BaseViewHolder, item: CommissionSaleResponse) {
        holder.getComposeView().setContent {
            // Read once here so the click lambdas can start activities and set the result without
            // touching composition locals.
            val context = LocalContext.current
            CommissionSaleItem(
                imgUrl = item.imgUrl,
                productName = item.name,
                productType = item.productType,
                nickname = item.nickname,
                price = if (item.status == 1) {
                    null
                } else {
                    "\uFFE5%.2f".format(item.price)
                },
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp),
                onClickProduct = {
                    if (item.isDigitalCollection) {
                        // The digital-collection flag is checked first, so a record with both
                        // flags opens the product screen. A record with neither flag does nothing
                        // when tapped.
                        ProductBasicInfoActivity.start(context, item.relationId)
                    } else if (item.isBlindBox) {
                        BlindBoxBasicInfoActivity.start(context, item.relationId)
                    }
                },
                action = {
                    when (item.status) {
                        // Status 0 records get a take-down button.
                        0 -> {
                            // The result is set before the request runs, so it is true even if the
                            // take-down later fails. The view model refreshes the lists itself
                            // only on success.
                            StatusButton(
                                text = "下架",
                                backgroundColor = Color(0xFFF6F194),
                                onClick = {
                                    CommissionSaleActivity.setResult(context, true)
                                    viewModel.takeDownProduct(item.collectItemId)
                                }
                            )
                        }

                        1 -> {
                            // Status 1 records get a button that opens the commission popup for
                            // this item. Only the popup's completion callback sets the result and
                            // reloads all four lists.
                            StatusButton(
                                text = "寄售",
                                backgroundColor = Color(0xFFBAEFB0),
                                onClick = {
                                    CommissionSalePopup.show(
                                        context,
                                        item.collectItemId,
                                        item.imgUrl,
                                        item.name
                                    ) {
                                        CommissionSaleActivity.setResult(context, true)
                                        viewModel.refreshPagination()
                                    }
                                }
                            )
                        }

                        // Status 2 shows plain text instead of a button. Any other status leaves
                        // the 60 dp action slot empty.
                        2 -> {
                            StatusText(text = "已出售")
                        }

                        else -> {

                        }
                    }
                }
            )
        }
    }
}

/**
 * Plain white label used as a non-clickable action; internal so other files in the module can
 * reuse it.
 */
@Composable
internal fun StatusText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
    )
}

/**
 * Pill-shaped clickable label. Modifier order matters here: clipping before the background rounds
 * the fill, and padding after the click handler puts the padding inside the coloured, tappable
 * area.
 */
@Composable
private fun StatusButton(
    text: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        color = Color(0xFF1D201E),
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .debounceClickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp)
    )
}

/**
 * Draws one card of fixed 105 dp height. It has a square image on the left, a text column taking
 * the remaining width and a 60 dp slot on the right for the action. A null or blank price leaves
 * out the price line.
 */
@Composable
fun CommissionSaleItem(
    imgUrl: String,
    productName: String,
    productType: ProductType?,
    nickname: String,
    price: String?,
    modifier: Modifier = Modifier,
    onClickProduct: () -> Unit,
    action: @Composable () -> Unit,
) {
    // One value serves as the corner radius, the inner padding and the gap between the three
    // parts.
    val cornerSize = 10
    // fillMaxSize is followed by height(105.dp), so the card fills the width but is 105 dp tall.
    // With 10 dp of padding at top and bottom, the content is 85 dp high.
    Row(
        modifier = modifier
            .fillMaxSize()
            .height(105.dp)
            .clip(RoundedCornerShape(cornerSize.dp))
            .background(Color(0xFF2F3231))
            .padding(cornerSize.dp),
        horizontalArrangement = Arrangement.spacedBy(cornerSize.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The height fills the 85 dp content area and aspectRatio(1f) makes the image 85 by 85 dp.
        // The whole square is the tap target for onClickProduct.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(5.dp))
                .debounceClickable { onClickProduct() }
        ) {
            ProductAsyncImage(imgUrl, Modifier.fillMaxSize())
            // The corner badge depends only on whether productType is null, not on the record's
            // blind-box or digital-collection flags.
            Text(
                text = if (productType == null) "盲盒" else "数藏",
                modifier = Modifier
                    .background(
                        color = Color(0xFF1D201E),
                        shape = RoundedCornerShape(bottomEnd = 5.dp)
                    )
                    .padding(horizontal = 4.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 10.sp,
            )
        }
        // weight(1f) gives the column whatever width the image and the 60 dp action slot leave.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The type label and its 5 dp gap appear only when a type is present.
                if (productType != null) {
                    ProductTypeLabel(type = productType)
                    Spacer(Modifier.width(5.dp))
                }
                // weight(1f, false) lets a short name keep its natural width, while a long one is
                // limited to the remaining space and ends with an ellipsis.
                Text(
                    text = productName,
                    modifier = Modifier.weight(1f, false),
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Text(
                text = "创作者：$nickname",
                modifier = Modifier
                    .fillMaxWidth(),
                color = Color.White.copy(alpha = .4f),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Blank strings are skipped as well. The check also smart-casts price to non-null for
            // the Text below.
            if (!price.isNullOrBlank()) {
                Text(
                    text = price,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The fixed 60 dp width keeps the text column the same width on every card, whichever
        // action is shown.
        Box(
            modifier = Modifier
                .width(60.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            action()
        }
    }
}
