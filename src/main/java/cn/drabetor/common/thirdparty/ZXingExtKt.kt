package cn.drabetor.common.thirdparty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * 创建普通二维码
 * @receiver String
 * @param size Int 宽度
 * @param darkColor Int 黑色像素
 * @param lightColor Int 白色像素
 * @param config Bitmap.Config 位图配置
 * @return Bitmap 二维码位图
 */
fun String.toQRCodeBitmap(
    size: Int = 512,
    darkColor: Int = Color.BLACK,
    lightColor: Int = Color.WHITE,
    config: Bitmap.Config = Bitmap.Config.RGB_565
): Bitmap {
    // A margin of zero lets the code fill the whole bitmap. Level H survives about 30% damage,
    // which lets the centered logo cover part of the code.
    val bitMatrix = QRCodeWriter().encode(
        this, BarcodeFormat.QR_CODE, size, size, mapOf(
            EncodeHintType.MARGIN to "0", // 边缘留白
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H // 容错等级H
        )
    )
    val bitmap = Bitmap.createBitmap(size, size, config)
    for (x in 0 until size) {
        for (y in 0 until size) {
            // One setPixel call per pixel means 262,144 calls at the default size of 512, so large
            // sizes are slow.
            bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) darkColor else lightColor)
        }
    }
    return bitmap
}

/**
 * 生成二维码：中间带logo图标
 * @receiver String
 * @param icon Bitmap Logo图标
 * @param size Int 二维码图形大小
 * @param darkColor Int 二维码图形颜色
 * @param lightColor Int 二维码背景颜色
 * @param config Bitmap.Config 二维码位图配置
 * @return Bitmap 二维码位图
 */
fun String.toQRCodeBitmap(
    icon: Bitmap,
    size: Int = 512,
    darkColor: Int = Color.BLACK,
    lightColor: Int = Color.WHITE,
    config: Bitmap.Config = Bitmap.Config.RGB_565
): Bitmap {
    // The logo side is 20% of the code side, e.g. 102 px for size 512. That covers about 4% of the
    // area, well within level H.
    val iconSize = (size * 0.2f).toInt()
    // 创建位图作为画布
    val bitmap = Bitmap.createBitmap(size, size, config)
    // 包装成画布
    val canvas = Canvas(bitmap)
    // 把二维码部分画上去
    val qrCodeBitmap = this.toQRCodeBitmap(size, darkColor, lightColor, config)
    canvas.drawBitmap(qrCodeBitmap, 0f, 0f, null)
    // 把Icon部分画上去（图标太大，需要缩放）
    // 图标居中显示
    val newIcon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, false)
    // Drawn at (size - iconSize) / 2 on both axes, so the logo is centered over the code.
    canvas.drawBitmap(
        newIcon, size / 2f - newIcon.width / 2f,
        size / 2f - newIcon.height / 2f, null
    )
    return bitmap
}
