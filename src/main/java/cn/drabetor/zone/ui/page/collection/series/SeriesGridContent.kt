/*
 * Fills a lazy grid for one series: a full-width header from the series detail, one cell per entry
 * of nftInfos, then SeriesTail. Clicking a cell opens one of two activities, chosen by the entry's
 * isGoods flag.
 */
package cn.drabetor.zone.ui.page.collection.series

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import cn.drabetor.zone.core.data.response.collection.SeriesDetailResponse
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity

private class SeriesGridContent(
    private val detail: SeriesDetailResponse,
    private val ctx: Context,
) : (LazyGridScope) -> Unit {
    override fun invoke(
        scope: LazyGridScope,
    ) {
        // The maxLineSpan span makes the header stretch across every column, whatever the grid's
        // column count.
        scope.item(span = { GridItemSpan(maxLineSpan) }) {
            SeriesInfoHeader(
                imgUrl = detail.img,
                imgSize = IntSize(detail.imgWidth, detail.imgHeight),
                title = detail.name,
                author = detail.userName,
                description = detail.description,
                collectCount = detail.nftNum,
                chainType = detail.chainType,
                modifier = Modifier.animateContentSize(),
            )
        }

        val context = ctx
        // Even indices get 15dp start padding and odd ones get 15dp end padding, which gives outer
        // margins when the grid has two columns; for example, index 3 gets end padding.
        scope.itemsIndexed(detail.nftInfos) { index, nft ->
            val modifier = if (index % 2 == 0) {
                Modifier.padding(start = 15.dp)
            } else {
                Modifier.padding(end = 15.dp)
            }
            // The price gets the escaped currency prefix and two decimals, so 12.5 shows as 12.50
            // after the prefix; isCollect is true only when the raw value equals 1.
            SeriesItem(
                isGoods = nft.isGoods,
                imgUrl = nft.imgUrl,
                title = nft.name,
                creator = nft.publishNum,
                owner = nft.userName,
                price = "\uffe5%.2f".format(nft.price),
                productType = nft.productType,
                isCollect = nft.isCollect == 1,
                modifier = modifier,
            ) {
                if (nft.isGoods) ProductDetailActivity.start(context, nft.id)
                else ProductBasicInfoActivity.start(context, nft.id)
            }
        }

        scope.item(content = SeriesTail)
    }
}
