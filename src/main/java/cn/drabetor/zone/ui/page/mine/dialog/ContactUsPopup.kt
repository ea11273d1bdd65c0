package cn.drabetor.zone.ui.page.mine.dialog

import android.content.Context
import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup

/**
 * 联系我们
 */
class ContactUsPopup(context: Context) : BaseComposeCenterPopup(context) {

    override fun onCreate() {
        super.onCreate()

        // Content is set in onCreate, after super.onCreate, so the compose view is ready.
        getComposeView().setContent {
            ZoneTheme {
                ContactUsContent {
                    saveQRCodeImage()
                }
            }
        }
    }

    private fun saveQRCodeImage() {
        // Captures the whole compose view as drawn, not only the QR code, so anything else in the
        // popup ends up in the saved PNG. drawToBitmap throws if the view has not been laid out
        // yet.
        val uri = ImageUtils.save2Album(getComposeView().drawToBitmap(), Bitmap.CompressFormat.PNG)

        // A null uri means the album save failed; the user sees only a toast.
        if (uri == null) {
            ToastUtils.showShort("保存失败")
        } else {
            ToastUtils.showShort("保存成功")
        }
    }

    companion object {
        fun show(context: Context) {
            // 创建一个为居中对齐方式的通用弹窗
            XPopup.Builder(context).isViewMode(true).asCustom(ContactUsPopup(context)).show()
        }
    }

}
