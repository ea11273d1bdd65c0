/*
 * Wraps the Aria downloader so that a Compose screen can observe a single file download as state.
 * The screen calls register before start so that Aria delivers the annotated callbacks to this
 * object. start then either reports an existing file at once or creates a task. The callbacks
 * update state and progressRate, but only for the current url. unregister detaches this object and
 * cancels any task it created.
 */
package cn.drabetor.zone.ui.common.widget.compose

import android.Manifest
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toSuccessState
import cn.drabetor.zone.core.ZoneConst

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.arialyy.aria.util.ALog
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

import java.io.File

/**
 * 描述：基于[Aria]下载器封装的状态存储
 */
class AriaState{

    private var url = ""
    /**
     * -1 means no Aria task has been created; unregister checks for it before cancelling.
     */
    private var taskId = -1L

    private val _state = mutableStateOf<StateData<File>>(StateData.None)
    val state: State<StateData<File>> = _state

    /**
     * Holds a fraction from 0 to 1, not a percentage: it is 1 on success and 0 on failure.
     */
    private val _progressRate = mutableStateOf(0f)
    val progressRate: State<Float> = _progressRate

    /**
     * 注册，在Compose的页面创建地方注册
     */
    fun register(){
        Aria.download(this).register()
    }

    /**
     * 取消注册，在Compose的页面销毁地方取消注册
     */
    fun unregister(){
        Aria.download(this).unRegister()
        if (taskId != -1L){
            Aria.download(this).load(taskId).cancel()
            taskId = -1L
        }
    }

    /**
     * 检查权限并开始下载
     */
    fun checkPermissionAndStart(url: String){
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .callback(object : PermissionUtils.SimpleCallback{
                override fun onGranted() {
                    start(url)
                }

                override fun onDenied() {
                    ToastUtils.showShort("您拒绝了写入存储权限，无法下载安装包")
                }
            }).request()
    }

    /**
     * 开始下载
     */
    fun start(url: String){
        this.url = url
        val fileDir = ZoneConst.modelFileDir

        val file = File(fileDir)
        if (!file.exists()){
            file.mkdirs()
        }

        // The file name is the MD5 hex of the url, so the same url maps to the same .glb path and
        // a finished download is reused.
        val md5 = EncryptUtils.encryptMD5ToString(url)

        val filePath = fileDir + "/" + md5 + ".glb"

        //获取文件对象
        val fileObj = File(filePath)
        // A file that already exists counts as done, so no task is created and taskId keeps its
        // previous value.
        if (fileObj.exists()){
            _state.value = StateData.toSuccessState(fileObj)
            _progressRate.value = 1f
        }else{

            // The returned id is kept so that unregister can cancel this task.
            taskId = Aria.download(this)
                .load(this.url)
                .setFilePath(filePath)
                .resetState()
                .create()

            _state.value = StateData.Loading
        }
    }

    @Download.onTaskRunning
    fun onAriaTaskRunning(task: DownloadTask?){
        // Events whose key differs from the current url are ignored, so a callback for an earlier
        // url cannot overwrite the state.
        task?.let { dTask->
            if (dTask.key == url){
                _state.value = StateData.Loading
                // percent runs from 0 to 100; for example, 45 becomes 0.45 for the indicator.
                _progressRate.value = dTask.percent/100f
            }
        }
    }

    @Download.onTaskComplete
    fun onAriaTaskComplete(task: DownloadTask?){
        task?.let { dTask->
            if (dTask.key == url){
                _state.value = StateData.toSuccessState(File(dTask.filePath))
                _progressRate.value = 1f
            }
        }
    }

    @Download.onTaskFail
    fun onAriaTaskFail(task: DownloadTask?, e: Exception?){
        task?.let { dTask->
            if (dTask.key == url){
                // The exception's text becomes the message of the AppException in the error state.
                val errorMsg = ALog.getExceptionString(e)
                _state.value = StateData.error(AppException(message = errorMsg))
                _progressRate.value = 0f
            }
        }
    }
}
