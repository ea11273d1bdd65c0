/*
 * Shows the detail page of an advanced-upgrade plan, where owned collectibles are used as
 * materials to obtain a new one. `AdvancedDetailScreen` collects the view model's `advanced` state
 * and hands each loaded `AdvancedResponse` to `AdvancedDetailContent` and `AdvancedBottomBar`. The
 * bottom bar's button runs a chain of checks and, if all pass, launches `PaymentContract` with
 * `PayRequest.Advanced`. A successful payment shows the unbox popup and then reloads the detail
 * through `refreshAdvancedDetail`, the same call the error retry uses.
 */
package cn.drabetor.zone.ui.page.collection.advanced.detail

import android.app.Activity

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.components.PairString
import cn.drabetor.zone.ui.page.collection.components.PhotoContainer
import cn.drabetor.zone.ui.page.collection.components.ProductDesc
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TitleContainer
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.payment.PayRequest
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract
import cn.drabetor.zone.ui.page.collection.popup.ProductSharePopup
import cn.drabetor.zone.ui.page.collection.popup.ProductUnboxPopup
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Root of the page; `viewModel.advanced` is the single state read here, and both the bottom bar
 * and the share action read from it.
 */
@Composable
fun AdvancedDetailScreen(viewModel: AdvancedDetailViewModel) {

    val context = LocalContext.current

    // Delegated with `by`, so every read of `advanced` inside the lambdas below sees the latest
    // collected value, not the value from the first composition.
    val advanced by viewModel.advanced.collectAsState()

    // The callback runs after the payment screen returns; nothing happens when `isPaySuccess` is
    // false.
    val launcher = rememberLauncherForActivityResult(PaymentContract()) {

        if (it.isPaySuccess) {

            // The popup needs a name and image, so it is shown only when `advanced` currently
            // holds data.
            advanced.getDataOrNull()?.apply {

                ProductUnboxPopup.showForAdvanced(context, nftName, imgUrl)
            }

            // Called after the popup so that the popup uses the details already on screen, while
            // the reload updates stock and owned material counts.
            viewModel.refreshAdvancedDetail()
        }
    }

    // Children of this `Box` are stacked in order, so the `TopBar` declared after `StateContainer`
    // is drawn over the page content.
    Box(Modifier.fillMaxSize()) {

        // `retry` reloads through the same call used after payment; the content lambda receives
        // the loaded response.
        StateContainer(
            advanced,
            Modifier.fillMaxSize(),
            retry = {

                viewModel.refreshAdvancedDetail()
            },
        ) { response ->

            Column(Modifier.fillMaxSize()) {

                // `weight(1f)` gives the content all height left over after the bottom bar, which
                // keeps the bar pinned at the bottom while the content scrolls inside this box.
                Box(Modifier.weight(1f)) {

                    AdvancedDetailContent(response)
                }

                AdvancedBottomBar(response) {

                    // The login state is read at click time, and the checks run in a fixed order.
                    // A logged-out user goes to login, an unverified user goes to real-name
                    // verification, and the plan's start and end come next. Materials and stock
                    // are checked last, so only the first failing condition is reported.
                    when (val state = LoginManager.state.value) {

                        is LoginManager.State.Logout -> LoginActivity.start(context)

                        else -> when {

                            // Any state other than `Logout` is cast to `Login` here, so
                            // `isVerified` is checked only after login is confirmed.
                            !(state as LoginManager.State.Login).isVerified -> RealNameActivity.start(context)

                            response.isNotStarted -> ToastUtils.showShort("该进阶方案暂未开启")

                            response.isOver -> ToastUtils.showShort("该进阶方案已结束")

                            !response.isMaterialsEnough -> ToastUtils.showShort("材料不足，进阶失败")

                            // A stock of zero or below blocks the upgrade, for example `stock = 0`
                            // shows the out-of-stock toast instead of starting payment.
                            response.stock <= 0 -> ToastUtils.showShort("库存不足，进阶失败")

                            else -> launcher.launch(PayRequest.Advanced(response.id))
                        }
                    }
                }
            }
        }

        // `systemBarsPadding` keeps the back and share icons clear of the system bars while the
        // content underneath still extends behind them.
        TopBar(
            Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            endIconResId = R.drawable.common_share_ic,
            startOnClick = {

                (context as? Activity)?.finish()
            },
            endOnClick = {

                advanced.getDataOrNull()?.apply {

                    // Sharing uses the plan `id` to build the web link, together with the image
                    // and name of the loaded response.
                    ProductSharePopup.show(
                        context,
                        imgUrl,
                        nftName,
                        NetworkConst.WebLink.getShareAdvancedUrl(id)
                    )
                }
            },
        )
    }
}

/**
 * One square 78 dp material tile; tapping it opens the basic info page of the material's `nftId`.
 */
@Composable
private fun AdvancedMaterial(materials: AdvancedResponse.Materials, modifier: Modifier = Modifier) {

    val context = LocalContext.current

    Box(
        modifier
            .size(78.dp)
            .debounceClickable {

                ProductBasicInfoActivity.start(context, materials.nftId)
            },
        Alignment.TopStart,
    ) {

        ProductAsyncImage(materials.imgUrl, Modifier.fillMaxSize())

        // An overlay is drawn over the image only while the user owns fewer than required, e.g.
        // `haveNum = 1`, `demandNum = 3`.
        if (materials.haveNum < materials.demandNum) {

            Box(Modifier
                .fillMaxSize()
                .background(Color(0x80010101))
            )
        }

        // The badge in the top end corner shows owned over required, e.g. "1/3", whether or not
        // the requirement is met.
        Text(
            text = "${materials.haveNum}/${materials.demandNum}",
            modifier = Modifier
                .background(buttonBrush)
                .padding(2.dp)
                .align(Alignment.TopEnd),
            color = Color(0xFF070C15),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
        )
    }
}

/**
 * The price text is optional, and the spacer pushes the button to the end of the row in either
 * case.
 */
@Composable
fun AdvancedBottomBar(advanced: AdvancedResponse, onClick: () -> Unit) {

    Row(
        Modifier
            .background(Color(0x99070707))
            .navigationBarsPadding()
            .padding(15.dp),
        Arrangement.Start,
        Alignment.CenterVertically,
    ) {

        // A price of zero or below hides the price text, leaving only the button.
        if (advanced.price > 0) {

            Text(text = advanced.priceStr, color = Color.White.copy(0.7f), fontSize = 14.sp)
        }

        Spacer(Modifier.weight(1f))

        LargeTextZoneButton("立即进阶", Modifier.defaultMinSize(minWidth = 185.dp), onClick = onClick)
    }
}

/**
 * Scrollable body. It shows the preview, the description, the material grid with its rule, the
 * introduction images and then the issue details.
 */
@Composable
private fun AdvancedDetailContent(response: AdvancedResponse) {

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        ProductShowTable(
            imgUrl = response.imgUrl,
            url = response.url,
            productType = response.productType
        ) // 展示图

        ProductDesc(
            name = response.nftName,
            desc = response.introduce,
            price = response.price,
            limit = response.saleNum
        ) // 藏品描述

        ProductDivider()

        TitleContainer(title = "藏品进阶") {

            Column(
                Modifier.padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                // Number of tiles per grid row.
                val quantity = 4

                // The row count is the item count divided by 4, rounded up. With 9 items that
                // gives 9 / 4 = 2 plus 1 for the remainder, so 3 rows. With no items there are no
                // rows, and only the rule text is shown.
                for (row in 0 until (response.items.size / quantity) + if (response.items.size % quantity > 0) 1 else 0) {

                    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Top) {

                        for (column in 0 until quantity) {

                            // Every slot gets an equal-weight `Box` even when it is empty, so a
                            // short last row keeps the same column widths. With 9 items, the last
                            // row draws only index 8 and leaves slots 9 to 11 blank.
                            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {

                                val index = row * quantity + column

                                if (index < response.items.size) {

                                    AdvancedMaterial(response.items[index])
                                }
                            }
                        }
                    }
                }

                Text(
                    text = response.rule,
                    color = Color.White.copy(0.5f),
                    fontSize = 12.sp
                )
            }
        }

        ProductDivider()

        // The response's `width` and `height` are passed as the size of the introduction image.
        PhotoContainer(
            "藏品介绍",
            response.introduceImg,
            IntSize(response.width, response.height)
        )

        Column(
            Modifier.padding(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {

            PairString(key = "创作者", value = response.createName)

            PairString(key = "发行方", value = response.issueName)

            PairString(
                key = "发行日期",
                value = TimeUtils.millis2String(response.createTime, "yyyy-MM-dd")
            )

            PairString(key = "藏品编号", value = response.no)
        }
    }
}
