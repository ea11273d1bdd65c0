/*
 * Builds request bodies for orders, wallet history, bankcards and withdrawals from plain caller
 * arguments and forwards them to a PaymentService created from NetworkManager.retrofit. Every
 * public method is a suspend function that makes exactly one service call inside fetchNetwork and
 * returns the resulting StateData. Callers therefore receive whatever StateData fetchNetwork
 * produces rather than a raw response. The only state held is the lazily created service, which
 * all methods share.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.request.payment.AddBankcardRequest
import cn.drabetor.zone.core.data.request.payment.CreateOrderRequest
import cn.drabetor.zone.core.data.request.payment.UserOrderIdRequest
import cn.drabetor.zone.core.data.request.payment.UserOrderRequest
import cn.drabetor.zone.core.data.request.payment.WalletDetailRequest
import cn.drabetor.zone.core.data.request.payment.WithdrawApplyRequest
import cn.drabetor.zone.core.data.response.payment.BankResponse
import cn.drabetor.zone.core.data.response.payment.BankcardResponse
import cn.drabetor.zone.core.data.response.payment.CreateOrderResponse
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.core.data.response.payment.WalletDetailResponse
import cn.drabetor.zone.core.data.response.payment.WithdrawInfoResponse
import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.PaymentService

object PaymentRepository {

    /**
     * Created on first access, so NetworkManager.retrofit must be usable before any method here
     * runs; every later call reuses this same instance.
     */
    private val service: PaymentService by lazy {
        NetworkManager.retrofit.create(PaymentService::class.java)
    }

    /**
     * Only these two values exist; createOrder turns them into the integer payType that the
     * request carries.
     */
    enum class PaymentType {
        WeChat,
        Alipay
    }

    suspend fun createOrder(
        subject: String,
        description: String,
        productId: Long,
        productCode: String,
        productName: String,
        productUnitPrice: Int,
        productPieces: Int,
        paymentType: PaymentType
    ): StateData<CreateOrderResponse> {
        // Argument names are mapped onto the request's own fields: productPieces becomes amount
        // and productUnitPrice becomes unitPrice. Each order carries exactly one product.
        val product = CreateOrderRequest.Product(
            goodsId = productId,
            goodsCode = productCode,
            goodsName = productName,
            amount = productPieces,
            unitPrice = productUnitPrice
        )
        // This when is exhaustive over the enum, so WeChat sends 0 and Alipay sends 1. A new enum
        // value will not compile until it is given a number here.
        val paymentTypeInt = when (paymentType) {
            PaymentType.WeChat -> 0
            PaymentType.Alipay -> 1
        }
        // Read at call time, so each order carries whatever ZoneConst.packageChannel holds at that
        // moment, sent as channelCode.
        val packageChannel = ZoneConst.packageChannel.value
        // payMode is always sent as 0 from this method.
        val request = CreateOrderRequest(
            userOrderProductReqs = product,
            subject = subject,
            body = description,
            payType = paymentTypeInt,
            payMode = 0,
            channelCode = packageChannel
        )
        // The StateData that fetchNetwork builds around the service call is returned unchanged.
        return fetchNetwork {
            service.createOrder(body = request)
        }
    }

    /**
     * A null orderStatus is passed into UserOrderRequest as is. The paging values are forwarded
     * without any range check.
     */
    suspend fun listUserOrders(orderStatus: Int?, pageNumber: Int, pageSize: Int)
    : StateData<Page<UserOrderResponse>> {
        return fetchNetwork {
            service.listUserOrders(
                body = UserOrderRequest(
                    orderStatus = orderStatus,
                    pageNumber = pageNumber,
                    pageSize = pageSize
                )
            )
        }
    }

    /**
     * Uses the same UserOrderIdRequest shape as cancelOrder, so both endpoints identify an order
     * only by its id.
     */
    suspend fun getOrderDetailById(orderId: Long): StateData<UserOrderResponse> {
        return fetchNetwork {
            service.getOrderDetailById(
                body = UserOrderIdRequest(orderId = orderId)
            )
        }
    }

    /**
     * The result is typed as Any, so callers get no typed payload, only the StateData state.
     */
    suspend fun cancelOrder(orderId: Long): StateData<Any> {
        return fetchNetwork {
            service.cancelOrder(
                body = UserOrderIdRequest(orderId = orderId)
            )
        }
    }

    /**
     * Despite the list prefix, this returns a single WalletDetailResponse from
     * service.getWalletDetail. The type value is forwarded without checks.
     */
    suspend fun listWalletDetail(userId: Long, type: Int, pageNumber: Int, pageSize: Int)
    : StateData<WalletDetailResponse> {
        return fetchNetwork {
            service.getWalletDetail(
                body = WalletDetailRequest(
                    userId = userId,
                    type = type,
                    pageNumber = pageNumber,
                    pageSize = pageSize
                )
            )
        }
    }

    /**
     * 查询个人的银行卡列表
     */
    suspend fun listMyBankcard(): StateData<List<BankcardResponse>> {
        return fetchNetwork {
            service.listMyBankcard()
        }
    }

    /**
     * 绑定个人的银行卡
     */
    suspend fun addBankcard(
        cardholderName: String,
        cardNumber: String,
        bankName: String,
        openingBankName: String?
    ): StateData<Any> {
        // Arguments are renamed for the request: cardholderName goes to realName, cardNumber to
        // bankCard and openingBankName to branchName. A null opening bank name is passed on as
        // null.
        return fetchNetwork {
            service.addBankcard(
                body = AddBankcardRequest(
                    bankCard = cardNumber,
                    bankName = bankName,
                    branchName = openingBankName,
                    realName = cardholderName
                )
            )
        }
    }

    /**
     * 移除绑定的银行卡
     */
    suspend fun unbindBankcard(bankcardId: Long): StateData<Any> {
        return fetchNetwork {
            // The card id is wrapped in the shared IdRequest rather than a payment-specific
            // request type.
            service.unbindBankcard(IdRequest(bankcardId))
        }
    }

    /**
     * 获取系统支持的银行类型
     */
    suspend fun listBank(): StateData<List<BankResponse>> {
        return fetchNetwork {
            service.listBank()
        }
    }

    suspend fun getWithdrawInfo(): StateData<WithdrawInfoResponse> {
        return fetchNetwork {
            service.getWithdrawInfo()
        }
    }

    /**
     * The amount stays a String and is sent as money, so its formatting is left entirely to the
     * caller. bankcardId is sent as userBankId.
     */
    suspend fun applyForWithdrawal(amount: String, bankcardId: Long): StateData<Any> {
        return fetchNetwork {
            service.applyForWithdrawal(
                body = WithdrawApplyRequest(
                    money = amount,
                    userBankId = bankcardId
                )
            )
        }
    }

}
