/*
 * Shows the basic details of one collectible product, with a back button laid over them.
 * ProductBasicInfoScreen collects the view model's product state and hands it to StateContainer,
 * together with a retry action that calls refreshProduct. StateContainer's content lambda receives
 * the response, and ProductBasicInfo lays it out as one scrolling column: a display table, the
 * name and description, a titled list of key-value rows, and a photo section.
 */
package cn.drabetor.zone.ui.page.collection.info

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import cn.drabetor.zone.core.data.response.collection.ProductBasicInfoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.components.PairString
import cn.drabetor.zone.ui.page.collection.components.PhotoContainer
import cn.drabetor.zone.ui.page.collection.components.ProductBasicDesc
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductSeries
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TitleContainer

import com.blankj.utilcode.util.TimeUtils

@Composable
fun ProductBasicInfoScreen(viewModel: ProductBasicInfoViewModel) {
    // The context is read during composition so the back click can finish the hosting activity; if
    // it is not an Activity, the safe cast gives null and the click does nothing.
    val context: Context = LocalContext.current

    // collectAsState with no initial value needs a StateFlow, so the first frame uses the flow's
    // current value, and each later emission recomposes the screen.
    val productState by viewModel.product.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        StateContainer(
            data = productState,
            modifier = Modifier.fillMaxSize(),
            retry = {
                viewModel.refreshProduct()
            }
        ) { info ->
            ProductBasicInfo(
                response = info
            )
        }

        // Declared after StateContainer inside the Box, so it is drawn above the content;
        // systemBarsPadding keeps it clear of the status and navigation bars.
        TopBar(
            modifier = Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            startOnClick = {
                val activity = context as? Activity
                activity?.finish()
            })
    }
}

@Composable
private fun ProductBasicInfo(response: ProductBasicInfoResponse) {
    // The remembered scroll state keeps the scroll position across recompositions, and
    // verticalScroll lets content taller than the screen be scrolled.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ProductShowTable(
            imgUrl = response.imgUrl,
            url = response.url,
            productType = response.productType,
        )
        ProductBasicDesc(name = response.name, desc = response.introduce)
        ProductDivider()
        TitleContainer(title = "藏品信息") {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                PairString(key = "创作者", value = response.createName)
                PairString(key = "发行方", value = response.issueName)
                ProductSeries(seriesId = response.seriesId, seriesName = response.seriesName)
                // issueTime is treated as epoch milliseconds and formatted in the device's default
                // time zone; for example, 0 gives "1970-01-01" in a UTC zone.
                PairString(
                    key = "发行日期",
                    value = TimeUtils.millis2String(response.issueTime, "yyyy-MM-dd")
                )
                PairString(key = "链", value = response.chainName)
                PairString(key = "合约标准", value = response.contractName)
                PairString(key = "DDCID", value = response.ddcId)
            }
        }
        ProductDivider()
        // The response's width and height are packed into an IntSize and passed as the size of the
        // introduction image.
        PhotoContainer(
            title = "藏品介绍",
            imgUrl = response.introduceImg,
            imgSize = IntSize(response.width, response.height)
        )

        // Leaves 20dp of empty space below the photo section at the end of the scroll.
        Spacer(modifier = Modifier.height(20.dp))

    }
}
