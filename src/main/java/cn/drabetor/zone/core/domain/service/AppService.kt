/*
 * Declares the app-level remote calls as a Retrofit interface. Retrofit generates the
 * implementation, and each suspend method sends one HTTP request and suspends the calling
 * coroutine until the decoded BaseResponse envelope is returned. Every path starts with a slash,
 * so it replaces any path part of the configured base URL and keeps only its host.
 */
package cn.drabetor.zone.core.domain.service

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.app.AdRequest
import cn.drabetor.zone.core.data.request.app.AppConfigRequest
import cn.drabetor.zone.core.data.request.app.CheckVerifyCodeRequest
import cn.drabetor.zone.core.data.request.app.SendVerifyCodeRequest
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.core.data.response.app.AppConfigResponse
import cn.drabetor.zone.core.data.response.app.AppVersionResponse
import cn.drabetor.zone.core.data.response.app.AuditModeNewsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AppService {

    /**
     * A BaseResponse<Any> result leaves the payload untyped, so callers judge the outcome from the
     * envelope alone; a non-2xx HTTP status makes Retrofit throw HttpException from the suspend
     * call instead.
     */
    @POST("/member/sms/sendVerificationCode")
    suspend fun sendVerifyCode(@Body body: SendVerifyCodeRequest): BaseResponse<Any>

    @POST("/member/sms/verificationCode")
    suspend fun checkVerifyCode(@Body body: CheckVerifyCodeRequest): BaseResponse<Any>

    @GET("/tools/versionLog/newVersion")
    suspend fun getLatestAppVersion(): BaseResponse<AppVersionResponse>

    @POST("/tools/auditingConfig/auditInfo")
    suspend fun getAppConfig(@Body body: AppConfigRequest): BaseResponse<AppConfigResponse>

    @POST("/tools/advert/get")
    suspend fun listAds(@Body body: AdRequest): BaseResponse<List<AdResponse>>

    @POST("/tools/advert/click")
    suspend fun reportAdClickEvent(@Body body: IdRequest): BaseResponse<Any>

    @POST("/tools/advert/getNewList")
    suspend fun listAuditModeNews(@Body body: PageRequest): BaseResponse<Page<AuditModeNewsResponse>>

    @POST("/commodity/market/isOpen")
    suspend fun isMarketVisible(): BaseResponse<Boolean>
}
