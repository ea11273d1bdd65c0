/*
 * Click handler for one blind box entry: invoking it opens the product basic info screen for that
 * entry's commodity id, using the captured context.
 */
package cn.drabetor.zone.ui.page.collection.components

import android.content.Context
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity

private class BlindBoxItemClick(
    private val context: Context,
    private val item: BlindBoxResponse.Content,
) : () -> Unit {
    override fun invoke() {
        ProductBasicInfoActivity.start(context, item.commodityId)
    }
}
