/*
 * Small helpers that load a drawable with its bounds already set to its intrinsic size, and finish
 * a context only when it is an Activity.
 */
package cn.drabetor.zone.ui.ext

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes

import com.blankj.utilcode.util.ResourceUtils

/**
 * get drawable by drawRes
 */
fun drawable(@DrawableRes id: Int): Drawable {
    return ResourceUtils.getDrawable(id).apply {
        // 添加drawable边界, 否则不显示
        setBounds(
            0, 0,
            this.intrinsicWidth, this.intrinsicHeight
        )
    }
}

/**
 * Any context that is not an Activity is silently ignored.
 */
fun Context.tryFinish() {
    (this as? Activity)?.finish()
}
