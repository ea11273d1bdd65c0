/*
 * Uploads a local file to Aliyun OSS and reports each stage as an UploadFileState sent into the
 * caller's producer scope. It first checks that the file exists and sends Preparing. It then
 * fetches a signed upload config from the user service, builds the object key and starts an
 * asynchronous put with an OSS client built from that config. Progress and the final Success or
 * Failure arrive later from SDK callbacks, so the function then suspends in awaitClose until the
 * channel closes.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.core.util.VideoUtils
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.AppException.Companion.toAppException
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.request.user.AliyunOssSignRequest
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.domain.NetworkManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ImageUtils

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 上传文件到阿里云 OSS
 * @param scope ProducerScope<UploadFileState>,
 * @param localFilePath String, 文件本地路径
 * @param type UploadType, 上传文件类型
 */
suspend fun uploadFile(
    scope: ProducerScope<UploadFileState>,
    localFilePath: String,
    type: UploadType
) {
    // Kept outside the try so that both the cancellation branch and awaitClose can cancel an
    // upload that has started; it stays null if anything fails earlier.
    var task: OSSAsyncTask<*>? = null
    try {
        val file = File(localFilePath)
        // A missing file reaches the catch below and is sent as a Failure state instead of
        // escaping to the caller.
        if (!file.exists()) throw AppException(message = "文件不存在")

        // trySend never suspends; if the channel is closed or full, the state is dropped without
        // error.
        scope.trySend(UploadFileState.Preparing)

        // A result that is neither Success nor Error falls to the else branch, and the catch turns
        // it into a Failure.
        val response = UserRepository.service.getAliyunOssSign(AliyunOssSignRequest(type.code)).toStateData()
        when (response) {
            is StateData.Success -> {
                val data = response.data
                if (data == null) throw AppException(message = "获取配置数据失败")

                // Directory, date and file name are joined with slashes, e.g. img, d and a.jpg
                // give img/d/a.jpg; the same key is later appended to the domain.
                val ossKey = data.fileDirectory + "/" + data.date + "/" + data.fileName
                val request = PutObjectRequest(data.bucketName, ossKey, localFilePath)

                // Each SDK progress tick becomes a Progress state carrying byte counts; any tick
                // that trySend drops is not resent.
                request.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
                    scope.trySend(
                        UploadFileState.Progress(
                            currentSize = currentSize,
                            totalSize = totalSize
                        )
                    )
                }

                // asyncPutObject returns at once and delivers its outcome through the callbacks;
                // the task is stored so it can be cancelled.
                task = (NetworkManager.createOSSClient(data).asyncPutObject(
                    request,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult?
                        ) {
                            // No slash is inserted between domain and key; images and videos get
                            // size parameters read from the local file, e.g. a 640 by 480 image
                            // ends with ?width=640&height=480.
                            scope.trySend(
                                UploadFileState.Success(
                                    url = data.domain + ossKey + when (type) {
                                        UploadType.Image -> {
                                            ImageUtils.getSize(file).let {
                                                "?width=${it[0]}&height=${it[1]}"
                                            }
                                        }

                                        UploadType.Video -> {
                                            VideoUtils.getLocalVideoSize(file).let {
                                                "?width=${it[0]}&height=${it[1]}"
                                            }
                                        }

                                        else -> ""
                                    }
                                )
                            )
                        }

                        // Runs on the SDK's callback thread, outside the try here, so the failure
                        // is sent as a state rather than thrown.
                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // If the SDK passes neither exception, a plain RuntimeException is
                            // used so that a Failure is still sent.
                            val e: Throwable = clientException ?: serviceException ?: RuntimeException()
                            scope.trySend(UploadFileState.Failure(e.toAppException()))
                        }
                    }
                ))
            }

            is StateData.Error -> throw response.exception
            else -> throw RuntimeException()
        }
    } catch (e: Throwable) {
        // Cancellation is not reported as a Failure; it only stops an upload that has already
        // started.
        if (e is CancellationException) {
            task?.cancel()
        } else {
            scope.trySend(UploadFileState.Failure(e.toAppException()))
        }
    }
    // Keeps the producer suspended until the collector closes or cancels the channel, then cancels
    // any running upload, so later callbacks can still send states.
    scope.awaitClose { task?.cancel() }
}
