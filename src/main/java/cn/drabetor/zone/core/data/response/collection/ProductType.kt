package cn.drabetor.zone.core.data.response.collection

// 商品类型
enum class ProductType {
    /**
     * The declared order matches the 0, 1, 2 codes used by toProductType and toInt.
     */
    SecondDimension,//2维
    ThirdDimension, //3维
    Video           //视频
}
