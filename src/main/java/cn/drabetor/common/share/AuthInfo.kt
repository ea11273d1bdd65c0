/*
 * States of a third-party login: loading, a parcelable success carrying the user's identity and
 * token, or an error whose cause may be null.
 */
package cn.drabetor.common.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface AuthInfo {

    object Loading : AuthInfo

    @Parcelize
    data class Success(
        val platform: AuthPlatform,
        val openid: String,
        val accessToken: String,
        val nickname: String,
        val avatar: String
    ): AuthInfo, Parcelable

    data class Error(val throwable: Throwable?): AuthInfo
}
