package cn.drabetor.zone.core.data.request.collection

/**
 * @Description 我的藏品
 **/

data class MyCollectionPageRequest(
    val id: Long? = null,
    val pageNumber: Int,
    val pageSize: Int,
    val planeType: Int?,
)
