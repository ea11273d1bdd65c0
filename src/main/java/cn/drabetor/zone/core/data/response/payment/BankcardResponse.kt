package cn.drabetor.zone.core.data.response.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 我的银行卡
 */
@Parcelize
data class BankcardResponse(
    val id: Long,
    val bankCard: String,
    val bankName: String,
    val realName: String,
    val branchName: String
) : Parcelable
