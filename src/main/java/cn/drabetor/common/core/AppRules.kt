/*
 * Validates and cleans user-entered account fields, and formats timestamps, counts, amounts and
 * text for display. Each filter keeps only the characters that its matching check allows, in input
 * order, and then truncates to that check's maximum length. The checks use either a regex or
 * blankj RegexUtils. Most extension functions also have a plain-argument twin, so they can be
 * called without a receiver.
 */
package cn.drabetor.common.core

import android.text.TextUtils
import cn.drabetor.common.core.ext.firstDayOfThisYearTimeMillis
import cn.drabetor.common.core.ext.todayTimeMillis
import cn.drabetor.common.core.ext.yesterdayTimeMillis
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.TimeUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 共用规则封装
 *
 */
object AppRules {
    val EnglishAlphabetCharSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toSet()

    val ArabicNumberCharSet = "0123456789".toSet()

    /**
     * 简单字符集（大小写英文字母+阿拉伯数字，无特殊符号）
     */
    val SimpleCharSet = EnglishAlphabetCharSet + ArabicNumberCharSet

    /**
     * 中文字符范围
     */
    val ChineseCharRange = '\u4E00'..'\u9FA5'

    /**
     * 用户相关
     */
    object User {
        /**
         * 密码格式：8-16位字母数字组合
         */
        private val RegexPassword = "^[0-9A-Za-z]{8,16}$".toRegex()

        /**
         * 判断字符串是否为密码
         */
        fun CharSequence.isPassword(): Boolean = this.matches(RegexPassword)

        /**
         * 过滤成符合格式的密码
         */
        fun CharSequence.filterPassword(): CharSequence = buildString {
            // Filtering caps the length at 16 but does not enforce the minimum of 8, so the result
            // can still fail isPassword; for example "ab_c!1" becomes "abc1".
            this@filterPassword.forEach {
                if (it in SimpleCharSet) {
                    append(it)
                }
            }
        }.take(16)

        /**
         * 昵称格式：2-16位中英文、数字组合
         */
        private val RegexNickname = "^[0-9A-Za-z\\u4e00-\\u9fa5]{2,16}$".toRegex()

        /**
         * 判断字符串是否为昵称
         */
        fun CharSequence.isNickname(): Boolean = this.matches(RegexNickname)
        fun isNickname(nickname: String) = nickname.isNickname()

        /**
         * 过滤成符合格式的昵称
         */
        fun CharSequence.filterNickname(): CharSequence = buildString {
            this@filterNickname.forEach {
                // Keeps ASCII letters, digits and chars in ChineseCharRange, which is the same set
                // the nickname regex accepts, so any result of at least 2 chars passes isNickname.
                if (it in SimpleCharSet || it in ChineseCharRange) {
                    append(it)
                }
            }
        }.take(16)
        fun filterNickname(nickname: String) = nickname.filterNickname()

        /**
         * 判断字符串是否为手机号
         */
        fun CharSequence.isPhoneNumber(): Boolean = RegexUtils.isMobileSimple(this)
        fun isPhoneNumber(phone: String) = phone.isPhoneNumber()

        /**
         * 过滤成符合格式的手机号
         */
        fun CharSequence.filterPhoneNumber(): CharSequence = buildString {
            this@filterPhoneNumber.forEach {
                // Char.isDigit accepts any Unicode decimal digit, not only 0-9, so digits from
                // other scripts, such as full-width ones, are kept here and in the other digit
                // filters.
                if (it.isDigit()) {
                    append(it)
                }
            }
        }.take(11)

        /**
         * 隐藏手机号中间4位
         */
        fun CharSequence.hidePhoneInfix() = if (this.length == 11) {
            // An IntRange is inclusive, so indices 3 to 6 (four chars) are masked: "13812345678"
            // becomes "138****5678".
            this.replaceRange(3..6, "****")
        } else {
            this
        }
        fun hidePhoneInfix(phone: String) = phone.hidePhoneInfix()

        /**
         * 验证码格式：4位数字
         */
        fun CharSequence.isVerifyCode(): Boolean = this.length == 4 && this.filterVerifyCode().length == 4
        /**
         * The check passes only when the input is exactly 4 chars and filtering drops none of
         * them, meaning all four are digits; "12a4" filters to "124" and fails.
         */
        fun isVerifyCode(code: String) = code.isVerifyCode()

        /**
         * 过滤成符合格式的验证码
         */
        fun CharSequence.filterVerifyCode(): CharSequence = buildString {
            this@filterVerifyCode.forEach {
                if (it.isDigit()) {
                    append(it)
                }
            }
        }.take(4)

        /**
         * 真实姓名格式：1-20位英文、中文字符组合
         */
        private val RegexRealName = "^[A-Za-z\\u4e00-\\u9fa5]{1,20}$".toRegex()

        /**
         * 判断字符串是否为真实姓名
         */
        fun CharSequence.isRealName(): Boolean = this.matches(RegexRealName)
        fun isRealName(name: String) = name.isRealName()

        /**
         * 过滤成符合格式的真实姓名
         */
        fun CharSequence.filterRealName(): CharSequence = buildString {
            this@filterRealName.forEach {
                // Digits are dropped here, matching the real-name regex, which allows only letters
                // and ChineseCharRange chars.
                if (it in EnglishAlphabetCharSet || it in ChineseCharRange) {
                    append(it)
                }
            }
        }.take(20)
        fun filterRealName(name: String) = name.filterRealName()

        /**
         * 判断字符串是否为身份证号（18位）
         */
        fun CharSequence.isIDCard(): Boolean = RegexUtils.isIDCard18(this)
        fun isIDCard(idCard: String) = idCard.isIDCard()

        /**
         * 过滤成符合格式的身份证号
         */
        fun CharSequence.filterIDCard(): CharSequence = buildString {
            this@filterIDCard.forEach {
                // An x or X is kept at any position, not only the last, so a filtered value can
                // still fail isIDCard.
                if (it in ArabicNumberCharSet || it == 'x' || it == 'X') {
                    append(it)
                }
            }
        }.take(18)
        fun filterIDCard(idCard: String) = idCard.filterIDCard()

        /**
         * 过滤成符合格式的钱包数字（最多3位数字）
         */
        fun CharSequence.filterWalletNumber(): CharSequence = buildString {
            this@filterWalletNumber.forEach {
                if (it.isDigit()) {
                    append(it)
                }
            }
        }.take(3)
    }

    /**
     * String相关
     */
    object Str {
        /**
         * 获取随机简单字符串
         *
         * @param length 字符串长度
         * @return 随机字符串
         */
        fun randomSimpleString(length: Int): String = StringBuilder().apply {
            // A length of 0 or less yields an empty string; each char is drawn independently from
            // the 62 letters and digits in SimpleCharSet.
            repeat(length) {
                append(SimpleCharSet.random())
            }
        }.toString()

        /**
         * 将时间戳转换成时间字符串
         *
         * @return 时间字符串
         */
        fun Long.toTimeStr(): String {
            // Integer division truncates to whole minutes; a timestamp in the future gives a
            // negative difference and so falls into the first branch.
            val minuteDiff = (System.currentTimeMillis() - this) / 60000

            return if (minuteDiff < 10) {
                "刚刚"
            } else if (minuteDiff < 60) {
                "${minuteDiff}分钟前"
            } else {
                TimeUtils.millis2String(
                    this, when {
                        // The first threshold that the timestamp exceeds picks the pattern, so
                        // these branches depend on their order; a time exactly equal to a
                        // threshold falls through to the next pattern down.
                        this > todayTimeMillis() -> "今天 HH:mm"
                        this > yesterdayTimeMillis() -> "昨天 HH:mm"
                        this > firstDayOfThisYearTimeMillis() -> "MM月dd日 HH:mm"
                        else -> "yyyy年MM月dd日"
                    }
                )
            }
        }
        /**
         * Inside the object, the Long extension and this overload compile to the same JVM
         * signature, so this rename avoids the clash and is the name Java sees.
         */
        @JvmName("timeStrOf")
        fun toTimeStr(timeMillis: Long) = timeMillis.toTimeStr()

        /**
         * 将时间戳转换成时间字符串（全部）
         *
         * @return 时间字符串
         */
        fun Long.toTimeStrAll(): String =
            TimeUtils.millis2String(this, "yyyy年MM月dd日 HH:mm:ss")

        /**
         * 将消息数量转换成字符串（大于99显示99+）
         *
         * @return 消息数量字符串
         */
        fun Int.toMsgCountStr(): String = if (this <= 99) "$this" else "99+"

        /**
         * 将大数字转换成字符串（大于1w时显示x.xw）
         *
         * @return 数字字符串
         */
        fun Int.toNumberStr(): String = if (this < 10000) {
            "$this"
        } else {
            // Drops everything below the hundreds, then rounds the tenths up: 12345 → 123 → 1.23 →
            // 1.3, giving "1.3w"; 10000 gives "1.0w" and 10100 gives "1.1w".
            BigDecimal.valueOf(this.toLong()).divide(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).divide(BigDecimal.valueOf(100))
                .setScale(1, RoundingMode.UP).toPlainString() + "w"
        }
        @JvmName("numberStrOf")
        fun toNumberStr(number: Int) = number.toNumberStr()

        /**
         * 将人民币分转换成元（保留两位小数）
         *
         * @return 元数字字符串
         */
        fun Int.toCoinStr() = "%.2f".format(BigDecimal.valueOf(this.toLong(), 2))

        /**
         * 中英文限制大小
         *
         * @param maxLen 最大长度
         * @return 子字符串
         */
        fun String.limitText(maxLen: Int): String {
            if (TextUtils.isEmpty(this)) {
                return ""
            }

            var length = 0
            var end = 0

            for (i in indices) {
                // Width counts chars with a code below 128 as 1 and all others as 2.
                length += if (this[i].toInt() < 128) 1 else 2
                // end records the index where the running width reaches maxLen exactly, or where a
                // wide char pushes it to maxLen + 1; that wide char is kept, so the result can be
                // one unit over maxLen.
                if ((maxLen == length) || this[i].toInt() >= 128 && (maxLen + 1 == length)) {
                    end = i
                }
            }

            return if (length > maxLen) {
                // end becomes an exclusive bound: with maxLen 4, "ab中文" has running widths 1, 2,
                // 4, 6, so end becomes 3 and the result is "ab中".
                end++
                substring(0, end)
            } else {
                this
            }
        }
    }
}
