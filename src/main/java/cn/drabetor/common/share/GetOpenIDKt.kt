/*
 * Turns the UMeng social SDK's callback-based user-info request for QQ or WeChat into a cold Flow
 * of AuthInfo. Each collection gets the UMShareAPI for the activity, forces authorization before
 * user info is fetched, and starts the request. The listener turns start, completion, failure and
 * cancellation into Loading, Success or Error emissions. The flow is never closed from inside, so
 * collectors must cancel it themselves.
 */
@file:JvmName("GetOpenIDKt")

package cn.drabetor.common.share

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Only QQ and WEIXIN map; other media throw, but getAuthInfo is only called with those two.
 */
private fun SHARE_MEDIA.toAuthPlatform() = when (this) {
    SHARE_MEDIA.QQ -> AuthPlatform.QQ
    SHARE_MEDIA.WEIXIN -> AuthPlatform.WeChat
    else -> throw IllegalArgumentException()
}

@ExperimentalCoroutinesApi
fun getQQAuthInfo(activity: Activity): Flow<AuthInfo> = getAuthInfo(activity, SHARE_MEDIA.QQ)

@ExperimentalCoroutinesApi
fun getWeChatAuthInfo(activity: Activity): Flow<AuthInfo> = getAuthInfo(activity, SHARE_MEDIA.WEIXIN)

@ExperimentalCoroutinesApi
private fun getAuthInfo(activity: Activity, media: SHARE_MEDIA) = callbackFlow<AuthInfo> {

    val api = UMShareAPI.get(activity)
    api.setShareConfig(UMShareConfig().apply { isNeedAuthOnGetUserInfo = true })
    api.getPlatformInfo(activity, media, object : UMAuthListener {

        override fun onStart(shareMedia: SHARE_MEDIA?) {
            trySend(AuthInfo.Loading)
        }

        override fun onComplete(shareMedia: SHARE_MEDIA?, status: Int, map: Map<String, String>?) {
            when (map) {
                null -> trySend(AuthInfo.Error(null))
                else -> {
                    val openId = map["openid"]
                    val accessToken = map["accessToken"]
                    when {
                        // A missing or blank openid or token counts as a failure; name and icon
                        // URL fall back to empty strings.
                        openId.isNullOrBlank() || accessToken.isNullOrBlank() -> trySend(AuthInfo.Error(null))
                        else -> trySend(AuthInfo.Success(media.toAuthPlatform(), openId, accessToken, map["name"] ?: "", map["iconurl"] ?: ""))
                    }
                }
            }
        }

        override fun onError(shareMedia: SHARE_MEDIA?, status: Int, throwable: Throwable?) {
            trySend(AuthInfo.Error(throwable))
        }

        override fun onCancel(shareMedia: SHARE_MEDIA?, status: Int) {
            // Cancellation is reported as an error without a cause.
            trySend(AuthInfo.Error(null))
        }

    })

    awaitClose {}
}
