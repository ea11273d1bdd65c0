/*
 * Holds the selectable server environment and derives API and web page addresses from it. The
 * chosen environment is kept through the mmkv delegate, and baseUrl and WebLink.baseUrl read it on
 * each access. The lookup functions map each environment constant to a display name or an address.
 * WebLink builds share and payment page links on its own base address, which separates only
 * Release from every other value.
 */
package cn.drabetor.zone.core.domain

import androidx.annotation.IntDef

import cn.drabetor.common.core.ext.mmkv
import cn.drabetor.zone.core.LoginManager

import kotlin.annotation.AnnotationRetention.SOURCE

object NetworkConst {
    /**
     * Limits Int parameters and properties to Debug, Preview or Release for lint checks; with
     * SOURCE retention it leaves nothing at runtime.
     */
    @IntDef(Debug, Preview, Release)
    @Retention(SOURCE)
    annotation class Environment

    /**
     * 测试环境
     */
    const val Debug = 0

    /**
     * 预发环境
     */
    const val Preview = 1

    /**
     * 正式环境
     */
    const val Release = 2

    /**
     * Storage key for environment; if it is renamed, a previously saved choice is no longer read.
     */
    private const val EnvironmentKey = "EnvironmentKey"

    /**
     * 当前设置的环境
     */
    @Environment
    var environment: Int by mmkv(EnvironmentKey, Release)

    /**
     * 根据 [environment] 获取环境名称
     *
     * @param environment 环境
     * @throws IllegalArgumentException 不支持的环境
     */
    fun getNameByEnvironment(@Environment environment: Int) = when (environment) {
        // Any Int other than the three constants reaches else and throws, because @Environment is
        // only checked by lint.
        Debug -> "测试环境"
        Preview -> "预发环境"
        Release -> "正式环境"
        else -> throw IllegalArgumentException()
    }

    /**
     * 当前环境的基础地址
     */
    val baseUrl: String
        get() = getBaseUrlByEnvironment(environment)

    /**
     * 根据 [environment] 获取基础地址
     *
     * @param environment 环境
     * @throws IllegalArgumentException 不支持的环境
     */
    fun getBaseUrlByEnvironment(@Environment environment: Int) = when (environment) {
        // These addresses end with a slash, which Retrofit requires of a base URL. NetworkManager
        // reads baseUrl only once, in init, so a changed environment reaches Retrofit only after
        // init runs again.
        Debug -> "http://gateway-dev.example/"
        Preview -> "http://gateway-dev.example/"
        Release -> "https://gateway.example/"
        else -> throw IllegalArgumentException()
    }

    // 网页链接
    object WebLink {
        /**
         * 当前环境的基础地址
         */
        val baseUrl
            get() = getBaseUrlByEnvironment(environment)

        /**
         * These vals are computed once, when WebLink is first accessed, so they keep the
         * environment of that moment. shareAppUrl and the functions below rebuild from baseUrl on
         * every call. The base has no trailing slash, so each path adds one.
         */
        val userAgreementUrl = "$baseUrl/appAgreement/index"
        val privacyPolicyUrl = "$baseUrl/appAgreement/privacy"
        val accountDeleteAgreementUrl = "$baseUrl/appAgreement/cancellation"
        val appPermissionUrl = "$baseUrl/appAgreement/permission"
        val commissionSaleRule = "$baseUrl/appAgreement/rule"
        val communityAgreementUrl = "$baseUrl/appAgreement/community"
        /**
         * A logged-in user's uid is added as userId, and a logged-out state gets the plain
         * download page; the when covers both Login and Logout with no else.
         */
        val shareAppUrl: String
            get() = when (val state = LoginManager.state.value) {
                is LoginManager.State.Login -> "$baseUrl/downloadPage/downloadUser?userId=${state.uid}"
                is LoginManager.State.Logout -> "$baseUrl/downloadPage/download"
            }

        fun getShareProductUrl(productId: Long) = "$baseUrl/collection?collectionId=$productId"
        fun getShareBlindBoxUrl(blindBoxId: Long) = "$baseUrl/encryption?boxId=$blindBoxId"
        fun getShareAdvancedUrl(advancedId: Long) = "$baseUrl/advanced?advancedId=$advancedId"
        /**
         * goodsType differs per function: 0 for product and order payments, 3 for advanced, 4 for
         * blind box and 5 for market product, and goodsId carries whichever id is passed.
         */
        fun getProductPaymentUrl(productId: Long) = "$baseUrl/payment?goodsId=$productId&goodsType=0"
        fun getOrderPaymentUrl(productId: Long, orderId: Long) =
            "$baseUrl/payment?goodsId=$productId&orderId=$orderId&goodsType=0"

        fun getAdvancedPaymentUrl(advancedId: Long) = "$baseUrl/payment?goodsId=$advancedId&goodsType=3"
        fun getBlindBoxPaymentUrl(blindBoxId: Long) = "$baseUrl/payment?goodsId=$blindBoxId&goodsType=4"
        fun getMarketProductPaymentUrl(productId: Long) = "$baseUrl/payment?goodsId=$productId&goodsType=5"
        fun getShareCommunityCalendarUrl(calendarId: Long) = "$baseUrl/calendar?calendarId=$calendarId"
        /**
         * isLongType chooses the longText page over the topic page; both pass postId as themeId.
         */
        fun getSharePostUrl(postId: Long, isLongType: Boolean) =
            if (isLongType) "$baseUrl/longText?themeId=$postId" else "$baseUrl/topic?themeId=$postId"

        fun getShareDaoUrl(daoId: Long) = "$baseUrl/daoDetail?daoId=$daoId"
        fun getShareDaoReviewUrl(daoId: Long, reviewId: Long) = "$baseUrl/gradeReview?daoId=$daoId&firstGradeId=$reviewId"

        /**
         * 根据 [environment] 获取基础地址
         *
         * @param environment 环境
         */
        fun getBaseUrlByEnvironment(@Environment environment: Int) = when (environment) {
            // Unlike the API lookup, this never throws: Debug, Preview and any unknown value all
            // fall to else.
            Release -> "https://wapapp.example"
            else -> "https://web-dev.example"
        }
    }
}
