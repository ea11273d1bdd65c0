/*
 * Renders one page of collection buy records as a full-screen lazy list, with one BuyRecordItem
 * row per record and a centered footer note appended when the page total reaches 50 or more.
 */
package cn.drabetor.zone.ui.page.collection.popup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse

@Composable
fun BuyRecordList(page: Page<CollectionBuyRecordResponse>) {
    val records = page.records
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Only page.records is shown; nothing here requests further pages.
        items(records) { record ->
            BuyRecordItem(record)
        }
        // Tests page.total, not records.size, so a total of 50 shows the footer even if fewer
        // records arrived, while 49 hides it.
        if (page.total >= 50) {
            // Added as the final list item so it scrolls with the rows.
            item {
                Text(
                    "* \u4ec5\u5c55\u793a\u6700\u65b050\u6761\u8bb0\u5f55",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 7.5.dp, bottom = 20.dp),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
