/*
 * Holds the single integer upload type for an upload signing request.
 */
package cn.drabetor.zone.core.data.request.user

data class AliyunOssSignRequest(val uploadType: Int)
