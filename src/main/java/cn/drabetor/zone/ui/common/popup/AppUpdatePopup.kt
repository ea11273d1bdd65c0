package cn.drabetor.zone.ui.common.popup

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.arialyy.aria.util.ALog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import java.io.File

class AppUpdatePopup(
    context: Context,
    internal val version: AppVersionResponse
) : BaseComposeCenterPopup(context) {

    internal val state = mutableStateOf(State.NotStarted)
    private val progress = mutableStateOf(0f)

    private var taskId = 0L
    private var filepath = ""

    override fun onCreate() {
        super.onCreate()
        Aria.download(this).register()
        composeView.setContent {
            val animatedProgress = animateFloatAsState(
                targetValue = progress.value,
                animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
            )
            ZoneTheme(
                dynamicColor = false,
                content = {
                    NewVersionContent(
                        version = version.version,
                        description = version.updateDesc,
                    ) {
                        when (state.value) {
                            State.NotStarted -> {
                                if (version.isForceUpdate) {
                                    BottomButton(text = "立即更新", onClick = ::checkPermissionAndDownload)
                                } else {
                                    // 取消、下载按钮
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        ZoneCutColorButton(
                                            modifier = Modifier.size(105.dp, 38.dp),
                                            buttonColor = Color(0xFF161616),
                                            onClick = ::dismiss,
                                            content = {
                                                Text(
                                                    text = "取消",
                                                    style = MaterialTheme.typography.subtitle1.copy(color = Color.White)
                                                )
                                            }
                                        )

                                        ZoneCutButton(
                                            modifier = Modifier.size(105.dp, 38.dp),
                                            onClick = ::checkPermissionAndDownload,
                                            content = {
                                                Text(
                                                    text = "下载",
                                                    style = MaterialTheme.typography.subtitle1
                                                )
                                            }
                                        )
                                    }
                                }
                            }

                            State.Downloading -> {
                                BottomProgress(progress = animatedProgress.value)
                            }

                            State.Finish -> {
                                BottomButton(text = "立即安装", onClick = ::install)
                            }

                            else -> {}
                        }

                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        if (taskId != 0L) {
            Aria.download(this).load(taskId).cancel()
        }
    }

    internal fun checkPermissionAndDownload() {
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .callback(object : PermissionUtils.SimpleCallback {

                override fun onGranted() {
                    download()
                }

                override fun onDenied() {
                    ToastUtils.showShort("您拒绝了写入存储权限，无法下载安装包")
                }
            }).request()
    }

    private fun download() {
        val file = File(ZoneConst.updateApkDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        val md5 = EncryptUtils.encryptMD5ToString(version.updateUrl)
        filepath = ZoneConst.updateApkDir + "/" + md5 + ".apk"
        taskId = Aria.download(this)
            .load(version.updateUrl)     //读取下载地址
            .setFilePath(filepath) //设置文件保存的完整路径
            .create();   //启动下载

        state.value = State.Downloading
        progress.value = 0f
    }

    internal fun install() {
        if (filepath.isNotBlank()) {
            AppUtils.installApp(filepath)
        }
    }

    @Download.onTaskRunning
    fun onAriaTaskRunning(task: DownloadTask?) {
        task ?: return

        if (task.key == version.updateUrl) {
            state.value = State.Downloading
            progress.value = task.percent / 100f
        }
    }

    @Download.onTaskComplete
    fun onAriaTaskComplete(task: DownloadTask?) {
        task ?: return

        if (task.key == version.updateUrl) {
            state.value = State.Finish
            install()
        }
    }

    @Download.onTaskFail
    fun onAriaTaskFail(task: DownloadTask?, e: Exception?) {
        if (task != null && task.key == version.updateUrl) {
            state.value = State.NotStarted
            progress.value = 0f
        }
        val exceptionString = ALog.getExceptionString(e)
        if (exceptionString.isNotBlank()) {
            ToastUtils.showShort(exceptionString)
        }
    }

    enum class State {
        NotStarted, Downloading, Finish
    }

    companion object {
        fun show(context: Context, version: AppVersionResponse) {
            val force = version.isForceUpdate
            XPopup.Builder(context)
                .isViewMode(true)
                .isRequestFocus(false)
                .dismissOnBackPressed(!force)
                .dismissOnTouchOutside(!force)

                .asCustom(AppUpdatePopup(context, version))
                .show()
        }
    }
}
