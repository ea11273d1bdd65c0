package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    @Before
    fun setUp() {
        CoreUserServer.setUp()
    }

    @Test
    fun appConfigVerifyCodeAndSplashAdReachTheirEndpoints() = runBlocking {
        CoreUserServer.answer("/tools/auditingConfig/auditInfo", ok("""{"isAudit":true,"isGreyScreen":false}"""))
        val config = AppRepository.getAppConfig() as StateData.Success
        val body = JSONObject(CoreUserServer.calls.single().text)
        assertEquals("titi", body.getString("channel"))
        assertEquals("V" + AppUtils.getAppVersionName(), body.getString("version"))
        assertEquals(1, body.getInt("type"))
        assertTrue(config.data.isAudit)

        // a wrong phone number is refused here, with no request
        val refused = AppRepository.sendVerifyCode("12345", null, VerifyCodeType.Login) as StateData.Error
        assertEquals("手机号有误", refused.exception.message)
        assertEquals(1, CoreUserServer.calls.size)
        CoreUserServer.answer("/member/sms/sendVerificationCode", """{"code":429,"message":"too often","data":null}""")
        val sent = AppRepository.sendVerifyCode("13800000000", null, VerifyCodeType.Login) as StateData.Error
        assertEquals("""{"phone":"13800000000","type":1}""", CoreUserServer.calls.last().text)
        assertEquals(429, sent.exception.code)

        // the splash ad fetched from the network is what the next start reads from the cache
        CoreUserServer.answer(
            "/tools/advert/get",
            ok("""[{"advertUrl":"ad.png","buttonColor":"","buttonText":"","duration":3,"id":9,"jumpType":1,"jumpUrl":"","textColor":"","title":"t"}]""")
        )
        AppRepository.getSplashAdFromNetwork()
        assertEquals(3, JSONObject(CoreUserServer.calls.last().text).getInt("advertType"))
        assertEquals(9L to 3, AppRepository.getSplashAdFromCache()!!.let { it.id to it.duration })
    }
}
