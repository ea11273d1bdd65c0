package cn.drabetor.zone.ui.ext

/**
 * Route paths recognised for navigation; paths lists every constant so membership can be checked.
 */
internal object Path {

    const val Open = "/open" // 开放日（包含新品）

    const val Web = "/web" // 网页

    const val Product = "/product" // 商品详情

    const val Advanced = "/advanced" // 排期会详情

    const val BlindBox = "/encryption" // 密码盲盒

    const val CollectionSeries = "/series" // 收藏系列

    const val CommunityDao = "/dao" // 社区 - DAO

    const val CommunityDaoReview = "/daoReview" // 社区 - DAO复审状态

    const val CommunityPost = "/post" // 社区 - 主题

    const val CommunityCalendar = "/calendar" // 社区 - 升级与增发日历

    /**
     * A new constant must also be added here or membership checks will miss it.
     */
    val paths: Set<String> =
        setOf(Open, Web, Product, Advanced, BlindBox, CollectionSeries, CommunityDao, CommunityDaoReview, CommunityPost, CommunityCalendar)

}
