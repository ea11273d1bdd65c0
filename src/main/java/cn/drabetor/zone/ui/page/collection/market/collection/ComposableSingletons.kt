/*
 * Provides a ready-made composable lambda that draws a reminder panel with a heading from
 * ContentBoxTitle, a 15 dp gap and a dimmed paragraph. The lambda has a BoxScope receiver, so
 * callers must invoke it inside a Box-style container.
 */
package cn.drabetor.zone.ui.page.collection.market.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.ui.page.collection.components.ContentBoxTitle

object ComposableSingletons {
    object MarketCollectionDetailScreenKt {
        // Copyright notice block shown inside a ContentBox
        val lambda1: @Composable BoxScope.() -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The heading text means "Kind reminder".
                ContentBoxTitle("温馨提示")
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = "本数字藏品版权由发行方或原作创作者拥有，除另行取得版权的拥有者书面同意外，用户不得将数字藏品用于任何商业用途，请远离炒作，防范欺诈风险。",
                    color = Color.White.copy(0.6f),
                    fontSize = 14.sp
                )
            }
        }
    }
}
