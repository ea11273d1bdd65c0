/*
 * Withdrawal application: money amount as a String, plus a userBankId.
 */
package cn.drabetor.zone.core.data.request.payment

data class WithdrawApplyRequest(
    val money: String,
    val userBankId: Long
)
