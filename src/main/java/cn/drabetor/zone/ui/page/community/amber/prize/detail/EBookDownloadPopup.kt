package cn.drabetor.zone.ui.page.community.amber.prize.detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import java.io.File

/**
 * Downloads an owned e-book prize into the app's e-book folder, showing its name and the progress.
 * A book already downloaded is not fetched again.
 */
class EBookDownloadPopup(context: Context, private val name: String, private val url: String) :
    BaseComposeCenterPopup(context) {

    private val percent = mutableStateOf(0)
    internal val file = File(
        context.getExternalFilesDir("ebook"),
        EncryptUtils.encryptMD5ToString(url) + "." + url.substringBefore('?').substringAfterLast('.', "pdf")
    )

    override fun onCreate() {
        super.onCreate()
        Aria.download(this).register()
        composeView.setContent {
            ZoneTheme {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF262829))
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("《$name》", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(
                        if (percent.value < 100) "下载中 ${percent.value}%" else "下载完成",
                        color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp
                    )
                    ZoneCutButton(Modifier.fillMaxWidth().height(38.dp), onClick = ::dismiss) {
                        Text(if (percent.value < 100) "取消" else "完成", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        if (file.exists()) {
            percent.value = 100
        } else {
            // The book goes to the app's own files dir, which needs no storage permission (and Android 13+
            // never grants it); Aria's blanket check would refuse the task without a word.
            Aria.download(this).load(url).setFilePath(file.path).ignoreCheckPermissions().create()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }

    @Download.onTaskRunning
    fun onAriaTaskRunning(task: DownloadTask?) {
        if (task?.key == url) percent.value = task.percent
    }

    @Download.onTaskComplete
    fun onAriaTaskComplete(task: DownloadTask?) {
        if (task?.key == url) percent.value = 100
    }

    @Download.onTaskFail
    fun onAriaTaskFail(task: DownloadTask?, e: Exception?) {
        if (task?.key == url) {
            ToastUtils.showShort("下载失败")
            dismiss()
        }
    }

    companion object {
        fun download(context: Context, name: String, url: String) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(EBookDownloadPopup(context, name, url))
                .show()
        }
    }
}
