package cn.drabetor.zone.core.data.response.payment

import kotlin.annotation.AnnotationRetention

/**
 * 订单状态: 0：已创建，1：支付成功，2：错误，3：已取消
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OrderStatus
