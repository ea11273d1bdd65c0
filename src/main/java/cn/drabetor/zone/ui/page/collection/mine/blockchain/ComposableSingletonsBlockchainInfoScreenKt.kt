/*
 * Lays out a loaded blockchain info response as one scrolling column. The column starts with a
 * centered, bold white title. CollectionInfo then renders the whole response, and BlockList
 * renders its items, in that order.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.core.data.response.collection.CollectionBlockchainInfoResponse
import cn.drabetor.zone.ui.R

// Content shown once the blockchain info has loaded
internal object `ComposableSingletons$BlockchainInfoScreenKt` {
  /**
   * The response arrives as it, and both child composables read from it. Padding is applied twice:
   * first the activity margin dimensions, then 10 dp more vertically, so the vertical inset is the
   * margin plus 10 dp. verticalScroll comes after both paddings, so the scrolling area sits inside
   * those insets.
   */
  internal val lambda_1: @Composable (CollectionBlockchainInfoResponse) -> Unit = {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(
          horizontal = dimensionResource(
            R.dimen.activity_horizontal_margin,
          ),
          vertical = dimensionResource(
            R.dimen.activity_vertical_margin,
          ),
        )
        .padding(vertical = 10.dp)
        .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      content = {
        Text(
          modifier = Modifier.padding(vertical = 38.dp).align(Alignment.CenterHorizontally),
          text = "藏品区块链查证信息",
          color = Color.White,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
        )
        CollectionInfo(it)
        BlockList(it.items)
      },
    )
  }
}
