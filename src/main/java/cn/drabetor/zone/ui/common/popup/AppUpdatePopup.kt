/*
 * Shows a centered update popup that describes a new app version and takes the user from download
 * to install. On create, the popup registers with the Aria download manager and builds Compose
 * content around a three-value state. As that state changes, the bottom slot switches between
 * cancel and download buttons, a progress bar, and an install button. Aria callbacks are filtered
 * by the update URL, move the state and progress, and start installation when the download
 * completes. The companion show builds the popup, and for a forced update it turns off dismissal
 * by back press or outside touch.
 */
package cn.drabetor.zone.ui.common.popup

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.theme.buttonBrush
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

/**
 * Owns one download at a time: download() records the task id and target path, the Aria callbacks
 * update state, and onDestroy cancels any task this instance created.
 */
class AppUpdatePopup(
    context: Context,
    internal val version: AppVersionResponse
) : BaseComposeCenterPopup(context) {

    /**
     * Held as Compose state, so each assignment from a click or an Aria callback recomposes the
     * bottom slot with the matching controls.
     */
    internal val state = mutableStateOf(State.NotStarted)
    /**
     * Fraction from 0f to 1f, derived as task.percent / 100f, so an Aria percent of 37 becomes
     * 0.37f.
     */
    private val progress = mutableStateOf(0f)

    /**
     * 0L means download() has not run yet; onDestroy reads this to decide whether there is a task
     * to cancel.
     */
    private var taskId = 0L
    /**
     * Stays empty until download() builds the path, and install() does nothing while it is blank.
     */
    private var filepath = ""

    override fun onCreate() {
        super.onCreate()
        // Registering here, before any download starts, lets the annotated onAria methods below
        // receive task events; onDestroy undoes it.
        Aria.download(this).register()
        composeView.setContent {
            // Animates toward progress so the bar glides between callback updates instead of
            // jumping, including back down to 0f after a reset.
            val animatedProgress = animateFloatAsState(
                targetValue = progress.value,
                animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
            )
            ZoneTheme(
                darkTheme = false,
                content = {
                    NewVersionContent(
                        version = version.version,
                        content = version.updateDesc,
                    ) {
                        // Picks the bottom controls from state, below the header and notes that
                        // are drawn in every state.
                        when (state.value) {
                            State.NotStarted -> {
                                // A forced update offers no cancel button, which matches show()
                                // turning off back-press and outside-touch dismissal for the same
                                // version.
                                if (version.isForceUpdate()) {
                                    BottomButton(text = "立即更新", onClick = ::checkPermissionAndDownload)
                                } else {
                                    // 取消、下载按钮
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Both buttons use the same fixed 105dp width, and
                                        // SpaceBetween pushes them to opposite edges.
                                        ZoneCutColorButton(
                                            modifier = Modifier.size(105.dp, ButtonHeight),
                                            color = Color(0xFF161616),
                                            onClick = ::dismiss,
                                            content = {
                                                Text(
                                                    text = "取消",
                                                    style = MaterialTheme.typography.subtitle1.copy(color = Color.White)
                                                )
                                            }
                                        )

                                        ZoneCutButton(
                                            modifier = Modifier.size(105.dp, ButtonHeight),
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
                                // Receives the animated value rather than progress itself, so the
                                // percent label also counts up smoothly.
                                BottomProgress(percent = animatedProgress.value)
                            }

                            State.Finish -> {
                                // Shown once the download completes, so the user can open the
                                // installer again after the automatic call in onAriaTaskComplete.
                                BottomButton(text = "立即安装", onClick = ::install)
                            }

                            else -> {}
                        }

                    }
                }
            )
        }
    }

    /**
     * Unregisters first so that no callback touches state during teardown; then, if a task was
     * created, it is cancelled so dismissing mid-download stops the transfer.
     */
    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        if (taskId != 0L) {
            Aria.download(this).load(taskId).cancel()
        }
    }

    /**
     * The download starts only from the granted callback; on denial the user gets a toast and
     * state stays NotStarted, so the same buttons can be tapped again.
     */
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

    /**
     * Creates the target directory if needed, starts the Aria task, and switches the UI to the
     * progress bar at 0 without waiting for the first running callback.
     */
    private fun download() {
        val file = File(ZoneConst.updateApkDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Names the file after the MD5 hex string of the URL, so the same update URL always maps
        // to the same path, updateApkDir/<hash>.apk.
        val md5 = EncryptUtils.encryptMD5ToString(version.updateUrl)
        filepath = ZoneConst.updateApkDir + "/" + md5 + ".apk"
        // The returned id is kept so that onDestroy can load and cancel this exact task.
        taskId = Aria.download(this)
            .load(version.updateUrl)     //读取下载地址
            .setFilePath(filepath) //设置文件保存的完整路径
            .create();   //启动下载

        state.value = State.Downloading
        progress.value = 0f
    }

    /**
     * Hands the saved path to the system installer, and does nothing if download() never ran.
     */
    internal fun install() {
        if (filepath.isNotBlank()) {
            AppUtils.installApp(filepath)
        }
    }

    /**
     * Aria delivers events for every task of this registrant, so only the task whose key equals
     * the update URL updates the UI.
     */
    @Download.onTaskRunning
    fun onAriaTaskRunning(task: DownloadTask?) {
        task ?: return

        if (task.key == version.updateUrl) {
            state.value = State.Downloading
            progress.value = task.percent / 100f
        }
    }

    /**
     * On completion the state moves to Finish and the installer opens right away, without waiting
     * for a tap.
     */
    @Download.onTaskComplete
    fun onAriaTaskComplete(task: DownloadTask?) {
        task ?: return

        if (task.key == version.updateUrl) {
            state.value = State.Finish
            install()
        }
    }

    /**
     * State and progress reset only for the matching task, so the download buttons return; the
     * toast, however, appears for any failure with a non-blank exception string, even when task is
     * null.
     */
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

    /**
     * NotStarted shows the download controls, Downloading shows the progress bar, and Finish shows
     * the install button.
     */
    enum class State {
        NotStarted, Downloading, Finish
    }

    companion object {
        /**
         * A popup built here is modal for forced updates; isViewMode(true) and
         * isRequestFocus(false) are passed straight to XPopup.
         */
        fun show(context: Context, version: AppVersionResponse) {
            val force = version.isForceUpdate()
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

/**
 * Shared height for the popup's buttons and the progress bar, so swapping between them keeps the
 * bottom slot the same size.
 */
private val ButtonHeight = 38.dp

@Preview(
    showBackground = true,
    backgroundColor = 0xFF1_B_20_25,
)
@Composable
fun NewVersionContentPreview() {
    ZoneTheme {
        NewVersionContent("v1.2.1", "更新以下内容：\n1.修复已知BUG \n2.增加快速登录功能") {
            BottomButton("立即更新", onClick = { })
        }
    }
}

/**
 * Lays out a 120dp dark header with the illustration at the top end and the title image and
 * version text at the start, then a body with the notes and the caller's bottom bar.
 */
@Composable
internal fun NewVersionContent(
    version: String,
    content: String,
    bottomBar: @Composable () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth(),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(Color(0xFF161616))
                .padding(start = 20.dp, end = 30.dp),
        ) {
            Image(
                painterResource(R.drawable.mine_about_update_popup_img),
                null,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp),
            )
            Column(Modifier.align(Alignment.CenterStart)) {
                Image(painterResource(R.drawable.mine_about_update_popup_title_img), null)
                Spacer(Modifier.height(10.dp))
                Text(version, color = Color(0xFFF4D891), fontSize = 12.sp)
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFF262829))
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 30.dp),
        ) {
            Text("更新内容：", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // A fixed 100dp scrolling box keeps long release notes from stretching the popup, so
            // the bottom bar stays in place.
            Text(
                content,
                Modifier
                    .padding(top = 15.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(100.dp)
                    .verticalScroll(rememberScrollState()),
                color = Color.White.copy(0.5f),
                fontSize = 14.sp,
            )
            // The caller supplies the bottom slot, so the same layout can show a button or
            // BottomProgress below the notes.
            bottomBar()
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BottomPreview() {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        BottomButton("立即更新", onClick = { })
        BottomButton("点击安装", onClick = { })
    }
}

/**
 * The default modifier fills the width; a caller passing its own modifier loses that unless it
 * adds fillMaxWidth itself, while the height is always forced to ButtonHeight.
 */
@Composable
internal fun BottomButton(
    text: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: () -> Unit,
) {
    ZoneCutButton(
        modifier.height(ButtonHeight),
        onClick = onClick
    ) {
        Text(text, fontSize = 16.sp)
    }
}

/**
 * Draws a dark track with a cut top-end corner and a gradient fill whose width is percent of the
 * track; for example, 0.42f fills 42% of the width and reads "42%".
 */
@Composable
internal fun BottomProgress(percent: Float) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(ButtonHeight)
            .clip(CutCornerShape(topEndPercent = 37))
            .background(Color(0xFF161616)),
    ) {
        // defaultMinSize sits outside fillMaxWidth, so at 0f the fill is still one ButtonHeight
        // wide and the end-aligned label has room.
        Box(
            Modifier
                .defaultMinSize(minWidth = ButtonHeight)
                .fillMaxWidth(percent)
                .fillMaxHeight()
                .background(buttonBrush),
            contentAlignment = Alignment.CenterEnd
        ) {
            // toInt() truncates, so 0.999f reads 99% and only a full 1f shows 100%.
            Text(
                text = "${(percent * 100).toInt()}%",
                Modifier.padding(horizontal = 5.dp),
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.End,
                maxLines = 1,
            )
        }
    }
}

@Preview(
    showBackground = false,
    backgroundColor = 0xFF1_B_20_25,
)
@Composable
fun BottomProgressPreview() {
    // Local state stands in for the download progress so the bar can be stepped by hand in the
    // preview.
    val progress = remember {
        mutableStateOf(0.0f)
    }
    // The bar follows the animated value, not progress itself, so a reset to 0f also animates back
    // down.
    val percent by animateFloatAsState(
        targetValue = progress.value,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
    )
    Column(
        Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BottomProgress(percent)
        Spacer(Modifier.requiredHeight(30.dp))
        // Keyed on the state holder so the same lambda is kept across recompositions while
        // progress stays the same object.
        OutlinedButton(onClick = remember(progress) {
            {
                // Repeated float steps of 0.1f can land just under 1f after ten taps, so one more
                // tap may be needed before the reset to 0f.
                if (progress.value < 1f) {
                    progress.value += 0.1f
                } else {
                    progress.value = 0f
                }
            }
        }) {
            Text("+0.1")
        }
    }
}
