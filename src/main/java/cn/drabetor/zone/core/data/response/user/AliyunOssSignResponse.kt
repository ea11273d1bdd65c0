/*
 * Carries the signed credentials, target and size limits for an Aliyun OSS upload, and adds a
 * check on whether an upload state is still running.
 */
package cn.drabetor.zone.core.data.response.user

/**
 * 描述:阿里云oss签名结果
 */
data class AliyunOssSignResponse(
    val accessKeyId: String,
    val accessKeySecret: String,
    val bucketName: String,
    val date: String,
    val domain: String,
    val endpoint: String,
    val environmentPrefix: String,
    val expiration: String,
    val fileDirectory: String,
    val fileName: String,
    val fileSize: Long,
    val imageSize: Long,
    val movieSize: Long,
    val movieTime: Long,
    val securityToken: String
)

/**
 * True for Preparing and Progress, and false for any other state.
 */
val UploadFileState.uploading: Boolean get() = this is UploadFileState.Preparing || this is UploadFileState.Progress
