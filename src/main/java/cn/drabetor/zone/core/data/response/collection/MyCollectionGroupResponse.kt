package cn.drabetor.zone.core.data.response.collection

/**
 * 系列的藏品列表
 */
data class MyCollectionGroupResponse(
    val id: Long,
    val imageUrl: String,
    val name: String,
    val number: Int,
    val planeType: Int,
    val seriesName: String,
    val createName: String,
    val avatar: String
) {
    // 类型 3 没有对应的 ProductType
    val productType: ProductType? =
        if (planeType == 3) null else planeType.toProductType()
}
