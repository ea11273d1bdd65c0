/*
 * Builds a share card: a background drawable fills a box of fixed proportions, and a remotely
 * loaded image is drawn centered on top of it. A shared panel modifier and a preview are also
 * defined.
 */
package cn.drabetor.zone.ui.page.collection.popup

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.ext.toImageRequest
import coil.compose.AsyncImage

/**
 * Order matters: the background and border are drawn before the padding is applied, so content
 * sits 10dp inside the 1dp border.
 */
val CenterModifier = Modifier
    .fillMaxWidth()
    .background(Color(0xFF161616))
    .border(1.dp, Color.White.copy(alpha = 0.2f))
    .padding(10.dp)

@Preview
@Composable
fun CollectionBoothPreview() {
    ProductSharePhoto("")
}

@Composable
fun ProductSharePhoto(imageUrl: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(330 / 360f),
        contentAlignment = Alignment.Center
    ) {
        // 背景图片
        Image(
            painter = painterResource(R.drawable.common_share_popup_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // 中心内容
        AsyncImage(
            model = imageUrl.toImageRequest {
                // A software ARGB_8888 bitmap can have its pixels read or drawn on a software
                // Canvas, which hardware bitmaps do not allow.
                bitmapConfig(Bitmap.Config.ARGB_8888)
                allowHardware(false)
            },
            contentDescription = null,
            modifier = Modifier.size(150.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }
}
