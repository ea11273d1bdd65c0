package cn.drabetor.common.core

import cn.drabetor.common.core.ext.firstDayOfThisYearTimeMillis
import cn.drabetor.common.core.ext.yesterdayTimeMillis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class AppRulesTest {
    @Test
    fun validatesAndFiltersUserInput() = with(AppRules.User) {
        assertTrue(isPhoneNumber("13812345678"))
        assertFalse(isPhoneNumber("1381234567"))
        assertTrue(isVerifyCode("1234"))
        assertFalse(isVerifyCode("12a4"))
        assertFalse(isVerifyCode("12345"))
        assertEquals("138****5678", hidePhoneInfix("13812345678").toString())
        assertTrue(isNickname("张三ab"))
        assertFalse(isNickname("a"))
        assertEquals("ab张", filterNickname("a-b 张!").toString())
        assertTrue(isRealName("张三"))
        assertEquals("11010519491231002X", filterIDCard("110105-19491231-002X").toString())
    }

    @Test
    fun formatsCountsAndTimes() = with(AppRules.Str) {
        assertEquals("9999", toNumberStr(9999))
        assertEquals("1.0w", toNumberStr(10000))
        assertEquals("1.3w", toNumberStr(12345))
        val now = System.currentTimeMillis()
        assertEquals("刚刚", toTimeStr(now - 60_000))
        assertEquals("30分钟前", toTimeStr(now - 30 * 60_000))
        assertEquals("昨天 00:01", toTimeStr(yesterdayTimeMillis() + 60_000))
        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        assertEquals("${lastYear}年12月31日", toTimeStr(firstDayOfThisYearTimeMillis() - 1))
    }
}
