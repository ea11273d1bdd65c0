package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
import cn.drabetor.zone.core.LoginManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    @Before
    fun setUp() {
        CoreUserServer.setUp()
        LoginManager.clearLoginInfo()
    }

    private fun user(nickname: String) =
        """{"createTime":0,"id":42,"avatar":"a.png","nickname":"$nickname","username":"13800000000","isRobot":0,
           "status":1,"userProperties":1,"verifiedStatus":1,"communityAgreeStatus":0}"""

    @Test
    fun loginReachesItsEndpointSavesTheSessionAndMapsErrors() = runBlocking {
        CoreUserServer.answer(
            "/member/login/loginForToken",
            ok("""{"actionType":1,"expiresIn":0,"token":"t1","tokenType":"bearer","refreshToken":"r","userLoginInfo":${user("old")}}""")
        )
        val login = UserRepository.loginByVerify("13800000000", "1234")
        val request = CoreUserServer.calls.single()
        assertEquals("POST" to "/member/login/loginForToken", request.method to request.path)
        val body = JSONObject(request.text)
        assertEquals("13800000000", body.getString("accountNumber"))
        assertEquals("fzcloud-client-buc", body.getString("clientId"))
        assertEquals("verifyCode", body.getString("loginMode"))
        assertEquals("1234", body.getString("verifyCode"))
        assertFalse(body.has("password"))
        assertEquals("t1", (login as StateData.Success).data.token)
        assertEquals(42L, (LoginManager.state.value as LoginManager.State.Login).uid)

        // later calls carry the token, and the current user's info replaces the cached one
        CoreUserServer.answer("/member/login/currentUserInfo", ok(user("new")))
        UserRepository.getCurrentUserInfo()
        assertEquals("bearer t1", CoreUserServer.calls.last().headers["authorization"])
        val state = LoginManager.state.value as LoginManager.State.Login
        assertEquals("new" to true, state.nickname to state.isVerified)

        // a server error keeps its code and message
        CoreUserServer.answer("/member/info/updateUserInfo", """{"code":500,"message":"busy","data":null}""")
        val error = UserRepository.updateUserInfo(signature = "hi") as StateData.Error
        assertEquals("""{"personalSign":"hi"}""", CoreUserServer.calls.last().text)
        assertEquals(500 to "busy", error.exception.code to error.exception.message)
    }
}
