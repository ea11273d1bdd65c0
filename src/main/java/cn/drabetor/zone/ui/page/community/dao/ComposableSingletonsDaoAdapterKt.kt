/*
 * Holds two fixed composable lambdas that draw the same content as the action buttons in DaoItem.
 * The first draws the add icon and the bold black label "加入". The second draws the
 * half-transparent white label "已加入".
 */
package cn.drabetor.zone.ui.page.community.dao

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.ui.R

@Suppress("ClassName", "ObjectPropertyName", "ObjectPrivatePropertyName")
internal object ComposableSingletonsDaoAdapterKt {
    /**
     * The add icon and the label sit in one vertically centred row with 5dp between them. The icon
     * is drawn at 8×9dp, the same size DaoItem uses inside its join button.
     */
    val `lambda-1`: @Composable () -> Unit = @Composable {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.common_add_black_small_ic),
                contentDescription = null,
                modifier = Modifier.size(8.dp, 9.dp)
            )
            Text(
                text = "加入",
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
    /**
     * White at alpha 0.5 on bold 12sp text matches the joined label that DaoItem draws inside its
     * ZoneCutColorButton.
     */
    val `lambda-2`: @Composable () -> Unit = @Composable {
        Text(
            text = "已加入",
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
