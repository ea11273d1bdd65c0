/*
 * Wraps the app-level backend calls, the splash-ad cache and post-draft storage behind one
 * singleton. Most calls build a request object and hand the service call to fetchNetwork, which
 * returns a StateData result. sendVerifyCode checks the phone number before any request is made.
 * getSplashAdFromNetwork writes the splash ad to MMKV as Moshi JSON, and getSplashAdFromCache
 * reads it back. Draft saves and deletes are launched without waiting on a private IO scope, while
 * draft reads suspend the caller until the row is loaded.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.StateData.Companion.toErrorState
import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.request.app.AdRequest
import cn.drabetor.zone.core.data.request.app.AppConfigRequest
import cn.drabetor.zone.core.data.request.app.CheckVerifyCodeRequest
import cn.drabetor.zone.core.data.request.app.SendVerifyCodeRequest
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.core.data.response.app.AppConfigResponse
import cn.drabetor.zone.core.database.ZoneDatabase
import cn.drabetor.zone.core.database.entity.PostDraft
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.AppService

import com.blankj.utilcode.util.AppUtils
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmInline

object AppRepository {

    private const val SPLASH_AD_KEY = "splash_ad"

    /**
     * Length of the resend countdown in seconds, used by flowVerifyCodeWaitingCountdown.
     */
    private const val VerifyIntervalTime = 60

    /**
     * Created on first use and shared by both draft writers.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO) + CoroutineName("AppRepository")
    }

    internal val service: AppService by lazy {
        NetworkManager.retrofit.create(AppService::class.java)
    }

    suspend fun sendVerifyCode(phone: String, phoneArea: String?, type: VerifyCodeType): StateData<*> {
        // A malformed number becomes an error state at once, with no network call.
        if (!AppRules.User.isPhoneNumber(phone)) {
            return AppException(message = "手机号有误").toErrorState()
        }
        return fetchNetwork {
            service.sendVerifyCode(SendVerifyCodeRequest(phone, phoneArea, type.code))
        }
    }

    suspend fun checkVerifyCode(phone: String, code: String, type: VerifyCodeType) =
        fetchNetwork {
            service.checkVerifyCode(CheckVerifyCodeRequest(phone, code, type.code))
        }

    /**
     * The flow is cold, so each collector gets its own countdown from the start.
     */
    suspend fun flowVerifyCodeWaitingCountdown(): Flow<VerifyState> = flow {
        // downTo includes 0, so there are 61 Waiting values, from Waiting(60) down to Waiting(0),
        // one second apart; Fine comes about 61 seconds after collection starts.
        for (i in VerifyIntervalTime downTo 0) {
            emit(VerifyState.Waiting(i))
            delay(1_000)
        }
        emit(VerifyState.Fine)
    }

    suspend fun listBanners() = fetchNetwork {
        service.listAds(AdRequest(1))
    }

    /**
     * 开屏广告
     */
    suspend fun getSplashAdFromCache(): AdResponse? {
        val json = MMKV.defaultMMKV().getString(SPLASH_AD_KEY, "")
        // A missing or blank entry gives null without parsing.
        if (json.isNullOrBlank()) return null
        return ZoneConst.moshi.adapter(AdResponse::class.java).fromJson(json)
    }

    suspend fun getSplashAdFromNetwork() = fetchNetwork {
        service.listAds(AdRequest(3))
    }.also {
        // Only a Success touches the cache, so a failed request leaves the previously stored ad in
        // place.
        if (it is StateData.Success) {
            // Only the first ad in the list is cached.
            val result = it.data?.firstOrNull()
            if (result != null) {
                MMKV.defaultMMKV().putString(
                    SPLASH_AD_KEY,
                    ZoneConst.moshi.adapter(AdResponse::class.java).toJson(result)
                )
            } else {
                // A successful reply with a null or empty list clears the entry, so the next cache
                // read returns null.
                MMKV.defaultMMKV().removeValueForKey(SPLASH_AD_KEY)
            }
        }
    }

    /**
     * 弹窗广告
     */
    suspend fun listPopupAds() = fetchNetwork {
        service.listAds(AdRequest(4))
    }

    suspend fun reportAdClickEvent(id: Long) = fetchNetwork {
        service.reportAdClickEvent(IdRequest(id))
    }

    suspend fun getLatestAppVersion() = fetchNetwork {
        service.getLatestAppVersion()
    }

    suspend fun listAuditModeNews(pageNumber: Int, pageSize: Int) = fetchNetwork {
        service.listAuditModeNews(PageRequest(null, pageNumber, pageSize))
    }

    suspend fun getAppConfig(): StateData<AppConfigResponse> {
        val channel = ZoneConst.packageChannel.value
        // The version is sent with a V prefix, so a version name of 1.2.0 goes out as V1.2.0.
        val version = "V" + AppUtils.getAppVersionName()
        return fetchNetwork {
            service.getAppConfig(AppConfigRequest(channel, version))
        }
    }

    suspend fun isMarketVisible() = fetchNetwork {
        service.isMarketVisible()
    }

    sealed interface VerifyState {
        object Fine : VerifyState
        /**
         * Waiting holds the seconds left, counting down to 0, before Fine is emitted.
         */
        @JvmInline
        value class Waiting(val second: Int) : VerifyState
    }

    /**
     * Runs on the IO dispatcher and suspends until the dao returns the draft.
     */
    suspend fun getPostDraftByDaoId(daoId: Long) = withContext(Dispatchers.IO) {
        ZoneDatabase.instance.postDraftDao().get(daoId)
    }

    fun asyncSavePostDraft(draft: PostDraft) {
        // Returns at once and the insert finishes later, so a read made straight after may not see
        // it. Jobs launched on this scope can run at the same time, so a save followed at once by
        // a delete has no fixed order.
        coroutineScope.launch {
            ZoneDatabase.instance.postDraftDao().insert(draft)
        }
    }

    fun asyncDeletePostDraft(daoId: Long) {
        coroutineScope.launch {
            ZoneDatabase.instance.postDraftDao().deleteByDaoId(daoId)
        }
    }

}
