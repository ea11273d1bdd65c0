/*
 * Builds the app's shared Retrofit instance and the OSS clients used for uploads. init must run
 * first: it stores the application context that createOSSClient needs and creates retrofit. The
 * OkHttp client behind retrofit adds auth, device, version, channel and request-id headers to
 * every request. createService then makes API interfaces from that retrofit.
 */
package cn.drabetor.zone.core.domain

import android.app.Application
import android.content.Context
import android.os.Build

import cn.drabetor.common.core.AppRules
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.user.AliyunOssSignResponse

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider

import com.blankj.utilcode.util.AppUtils

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkManager {
    /**
     * Not set until init runs, so using createService before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var retrofit: Retrofit

    private lateinit var applicationContext: Context

    /**
     * URL-encoded because OkHttp rejects header values with non-ASCII characters, and the Chinese
     * labels here contain them.
     */
    private val MobileDesc = URLEncoder.encode("<<-手机型号->>${Build.BRAND}<<-系统版本->>${Build.VERSION.RELEASE}", "utf-8")
    /**
     * Used for the OkHttp connect timeout and for both OSS timeouts, which is 15000 ms in each
     * case.
     */
    private val ConnectTimeout = 15.toDuration(DurationUnit.SECONDS)
    /**
     * Lazy, so AppUtils is first queried on the first request and not when the object loads.
     */
    private val versionCode by lazy { AppUtils.getAppVersionCode().toString() }
    private val versionName by lazy { "V${AppUtils.getAppVersionName()}" }

    fun init(application: Application) {
        applicationContext = application.applicationContext

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request().newBuilder()
                    // The Authorization header is sent only when a token exists, and bearerToken
                    // supplies its value.
                    if (LoginManager.token.isNotBlank()) {
                        request.addHeader("Authorization", LoginManager.bearerToken)
                    }
                    request
                        .addHeader("device-type", MobileDesc)
                        .addHeader("version-code", versionCode)
                        .addHeader("version-name", versionName)
                        .addHeader("hoo-channel", ZoneConst.packageChannel.value)
                        .addHeader("hoo-device", "Android")
                        .addHeader("x-ca-reqid", AppRules.Str.randomSimpleString(12))
                        .addHeader("x-ca-reqtime", System.currentTimeMillis().toString())
                    return chain.proceed(request.build())
                }
            })
            .connectTimeout(ConnectTimeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(NetworkConst.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(ZoneConst.moshi))
            .build()
    }

    /**
     * The reified T lets callers write createService<Api>() without passing a Class; it reads
     * retrofit, so init must have run.
     */
    internal inline fun <reified T> createService(): T = retrofit.create(T::class.java)

    /**
     * Builds a new client for one set of temporary STS credentials; the provider holds them fixed,
     * so fresh credentials need a new client.
     */
    internal fun createOSSClient(sts: AliyunOssSignResponse): OSSClient {
        val endpoint = sts.endpoint
        val provider: OSSCredentialProvider = OSSStsTokenCredentialProvider(sts.accessKeyId, sts.accessKeySecret, sts.securityToken)
        val conf: ClientConfiguration = ClientConfiguration()
        conf.connectionTimeout = ConnectTimeout.inWholeMilliseconds.toInt()
        conf.socketTimeout = ConnectTimeout.inWholeMilliseconds.toInt()
        // Allows at most 5 parallel requests and retries a failed request at most twice.
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        return OSSClient(applicationContext, endpoint, provider, conf)
    }
}
