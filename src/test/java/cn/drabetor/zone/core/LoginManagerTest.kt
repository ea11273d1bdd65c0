package cn.drabetor.zone.core

import cn.drabetor.zone.core.data.response.user.UserInfoResponse
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {
    @Before
    fun setUp() {
        CoreUserServer.setUp()
    }

    @Test
    fun loginUpdateAndForcedLogoutMoveTheState() = runBlocking {
        LoginManager.clearLoginInfo()
        // nothing is stored for a user who is not logged in
        LoginManager.updateUserInfo(nickname = "x")
        assertEquals(LoginManager.State.Logout(false), LoginManager.state.value)

        val user = UserInfoResponse(0, 42, "a.png", "nick", "13800000000", 0, 1, 1, 1, 0)
        LoginManager.saveLoginInfo(UserLoginResponse(1, 0, "t1", "bearer", "r", user))
        assertTrue(LoginManager.isLogin().value)
        assertEquals("bearer t1", LoginManager.bearerToken)
        assertEquals(42L, LoginManager.state.value.getCurrentUserId())
        withTimeout(5_000) { LoginManager.isVerified().first { it } }

        // an update changes only the fields it is given
        LoginManager.updateUserInfo(nickname = "new", isAgreeCommunityContract = true)
        val login = LoginManager.state.value as LoginManager.State.Login
        assertEquals(listOf("new", "t1", true, true), listOf(login.nickname, login.token, login.isAgreeCommunityContract, login.isCreator))

        LoginManager.clearLoginInfo(true)
        assertEquals(LoginManager.State.Logout(true), LoginManager.state.value)
        assertFalse(LoginManager.isLogin().value)
        assertEquals(0L to "", currentUserId to LoginManager.token)
    }
}
