/*
 * Renders a verification screen for a collection item: a top bar with a back action, then a
 * background image with scrollable content layered over it. The view model's `info` flow is
 * collected as Compose state and handed to `StateContainer`, together with a retry lambda that
 * calls `refreshBlockchainInfo`. The content lambda receives the
 * `CollectionBlockchainInfoResponse`. `CollectionInfo` and `BlockList` turn it into arguments for
 * `ProductInfo` and `BlockchainInfo`.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.zone.core.data.response.collection.CollectionBlockchainInfoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar

/**
 * Uses the default `viewModel()` argument, so the preview needs a view model that can be created
 * in the preview environment.
 */
@Preview
@Composable
fun BlockchainInfoScreenPreview() {
    BlockchainInfoScreen()
}

/**
 * When no model is passed, `viewModel()` returns the instance scoped to the current
 * ViewModelStoreOwner, so it survives recomposition.
 */
@Composable
fun BlockchainInfoScreen(
    model: BlockchainInfoViewModel = viewModel()
) {
    val context = LocalContext.current

    // `collectAsState` makes this composable recompose whenever `info` emits; `state` is the
    // snapshot read for this pass.
    val info = model.info.collectAsState()
    val state = info.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = "藏品信息",
            startOnClick = {
                // Closes the hosting screen when shown inside an Activity
                val activity = context as? Activity
                activity?.finish()
            }
        )

        // `weight(1f)` gives the Box all the height left below the TopBar. Box draws its children
        // in order, so the Image sits behind the StateContainer content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {

            // `FillBounds` stretches the background to the padded area, ignoring aspect ratio. It
            // uses the same margins as the content Column, so the text lands on the image.
            Image(
                painter = painterResource(id = R.drawable.collection_mine_blockchain_info_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin),
                        vertical = dimensionResource(id = R.dimen.activity_vertical_margin)
                    ),
                contentScale = ContentScale.FillBounds
            )

            // The retry lambda lets `StateContainer` ask the model for a fresh load.
            StateContainer(
                data = state,
                modifier = Modifier.fillMaxSize(),
                retry = { model.refreshBlockchainInfo() }
            ) { data ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            horizontal = dimensionResource(R.dimen.activity_horizontal_margin),
                            vertical = dimensionResource(R.dimen.activity_vertical_margin),
                        )
                        .padding(vertical = 10.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // `align(CenterHorizontally)` overrides the Column's Start alignment for this
                    // title only.
                    Text(
                        modifier = Modifier.padding(vertical = 38.dp).align(Alignment.CenterHorizontally),
                        text = "藏品区块链查证信息",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    CollectionInfo(data)
                    BlockList(data.items)
                }
            }
        }
    }
}

/**
 * Passes five response fields straight through, renaming them to the parameter names `ProductInfo`
 * expects.
 */
@Composable
private fun CollectionInfo(
    response: CollectionBlockchainInfoResponse
) {
    ProductInfo(
        name = response.name,
        creator = response.createName,
        issuer = response.issueName,
        collector = response.collectName,
        introduce = response.introduce
    )
}

/**
 * Maps each Block to one BlockNode in list order; an empty list yields an empty blockchain. The
 * time label appends "时间" to `sourceStr`, e.g. "X" becomes "X时间".
 */
@Composable
private fun BlockList(list: List<CollectionBlockchainInfoResponse.Block>) {
    val nodes = list.map { block ->
        BlockNode(
            collector = block.collectName,
            timeTitle = "${block.sourceStr}时间",
            timeMillis = block.collectTime,
            token = block.token
        )
    }
    BlockchainInfo(blockchain = nodes)
}
