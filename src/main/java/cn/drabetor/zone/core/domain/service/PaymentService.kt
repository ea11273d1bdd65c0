/*
 * Declares the client-side HTTP contract for payment orders, the user's wallet, bank cards and
 * withdrawals. Retrofit generates the implementation at runtime. Each suspend call sends one POST
 * and converts the @Body argument with the converter installed on the Retrofit instance. It then
 * decodes the reply into BaseResponse of the declared payload type. A non-2xx status or a network
 * failure is thrown from the suspended call, not returned inside BaseResponse.
 */
package cn.drabetor.zone.core.domain.service

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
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
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentService {

    /** 创建订单 */
    @POST("/payment/order/create")
    suspend fun createOrder(@Body body: CreateOrderRequest): BaseResponse<CreateOrderResponse>

    /** 取消订单 */
    @POST("/payment/order/cancel")
    suspend fun cancelOrder(@Body body: UserOrderIdRequest): BaseResponse<Any>

    /** 查询订单详情 */
    @POST("/payment/order/get")
    suspend fun getOrderDetailById(@Body body: UserOrderIdRequest): BaseResponse<UserOrderResponse>

    /** 查询用户订单分页信息 */
    @POST("/payment/order/getOrderList")
    suspend fun listUserOrders(@Body body: UserOrderRequest): BaseResponse<Page<UserOrderResponse>>

    /** 获取用户钱包详情 */
    @POST("/member/userWallet/myWallet")
    suspend fun getWalletDetail(@Body body: WalletDetailRequest): BaseResponse<WalletDetailResponse>

    /** 获取银行列表 */
    @POST("/member/userBank/bankList")
    suspend fun listBank(): BaseResponse<List<BankResponse>>

    /** 查询当前用户银行卡 */
    @POST("/member/userBank/getList")
    suspend fun listMyBankcard(): BaseResponse<List<BankcardResponse>>

    /** 添加银行卡 */
    @POST("/member/userBank/add")
    suspend fun addBankcard(@Body body: AddBankcardRequest): BaseResponse<Any>

    /** 删除银行卡 */
    @POST("/member/userBank/unbind")
    suspend fun unbindBankcard(@Body body: IdRequest): BaseResponse<Any>

    /** 提现基础信息 */
    @POST("/member/withdraw/getBank")
    suspend fun getWithdrawInfo(): BaseResponse<WithdrawInfoResponse>

    /** 提现申请 */
    @POST("/member/withdraw/apply")
    suspend fun applyForWithdrawal(@Body body: WithdrawApplyRequest): BaseResponse<Any>

}
