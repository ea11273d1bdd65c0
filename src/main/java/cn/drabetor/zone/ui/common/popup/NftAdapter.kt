package cn.drabetor.zone.ui.common.popup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * [NftPicker] 的列表适配器，每行一个藏品系列
 */
class NftAdapter : BaseComposeAdapter<MyCollectionGroupResponse>() {
    override fun convert(holder: BaseViewHolder, item: MyCollectionGroupResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                NftItem(item)
            }
        }
    }
}

@Composable
private fun NftItem(response: MyCollectionGroupResponse) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProductAsyncImage(response.imageUrl, Modifier.size(55.dp))
        Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Text(
                text = response.name,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(text = "数量×${response.number}", color = Color.White.copy(0.5f), fontSize = 12.sp)
        }
    }
}
