package cn.drabetor.zone.ui.page.mine.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

import cn.drabetor.common.thirdparty.toQRCodeBitmap
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R

import com.blankj.utilcode.util.ResourceUtils

@Composable
internal fun ShareAppContent() {
    // QR code for the share link, built once with the app icon drawable
    val shareAppBitmap = remember {
        // The icon drawable is read inside remember, so it is loaded only once per composition
        // rather than again on each recomposition.
        val drawable = ResourceUtils.getDrawable(R.drawable.mine_contact_us_app_ic)
        val bitmap = drawable.toBitmap()
        // The bitmap is built once and kept by remember; a change to shareAppUrl while this stays
        // composed is not picked up.
        NetworkConst.WebLink.shareAppUrl.toQRCodeBitmap(bitmap).asImageBitmap()
    }
    // Width fills the parent and height follows from the 0.7375 ratio, so the card's size is set
    // by the width alone.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7375f)
            .background(MaterialTheme.colors.surface)
            .border(1.dp, Color.White.copy(0.2f))
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 0.9197 ratio fixes the banner's height from the card width, which keeps the banner's
        // share of the card constant.
        Image(
            painter = painterResource(R.drawable.mine_share_app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.9197324414715719f)
        )

        // weight(1f) gives this row whatever height the banner leaves, so the text and QR code sit
        // centred in the space under it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier) {
                Text(
                    "星河乐园-数字藏品",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    "探索数字艺术藏品",
                    color = Color.White.copy(0.5f),
                    fontSize = 12.sp
                )
            }
            // At 45.dp the QR code is scaled down from whatever pixel size toQRCodeBitmap
            // produced.
            Image(
                bitmap = shareAppBitmap,
                modifier = Modifier.size(45.dp),
                contentDescription = null
            )
        }
    }
}
