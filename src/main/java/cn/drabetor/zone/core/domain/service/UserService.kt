/*
 * Declares the client-side HTTP contract for accounts and login, profiles, follows, real-name
 * verification, amber credit and prizes, upload signing and in-app notices. Retrofit builds the
 * implementation. Each suspend method issues one POST, with the @Body object converted by the
 * Retrofit instance's converter, and decodes the reply as BaseResponse of the declared payload
 * type. Routes are split between /member and /tools. The paged queries all take PageRequest or
 * FollowUserPageRequest and return Page of a response type. The unread-message calls return a
 * plain list or count with no paging input.
 */
package cn.drabetor.zone.core.domain.service

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.app.CheckVerifyCodeRequest
import cn.drabetor.zone.core.data.request.user.AliyunOssSignRequest
import cn.drabetor.zone.core.data.request.user.BindPhoneRequest
import cn.drabetor.zone.core.data.request.user.FollowUserPageRequest
import cn.drabetor.zone.core.data.request.user.ResetPasswordRequest
import cn.drabetor.zone.core.data.request.user.SetPasswordRequest
import cn.drabetor.zone.core.data.request.user.UpdateUserInfoRequest
import cn.drabetor.zone.core.data.request.user.UserLoginByThirdPartyWithBindPhoneRequest
import cn.drabetor.zone.core.data.request.user.UserLoginRequest
import cn.drabetor.zone.core.data.request.user.UserThirdPartyRequest
import cn.drabetor.zone.core.data.request.user.VerifyRealInfoRequest
import cn.drabetor.zone.core.data.response.user.AliyunOssSignResponse
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.core.data.response.user.AmberRecordResponse
import cn.drabetor.zone.core.data.response.user.FollowUserResponse
import cn.drabetor.zone.core.data.response.user.SignBoardResponse
import cn.drabetor.zone.core.data.response.user.UserAccountInfoResponse
import cn.drabetor.zone.core.data.response.user.UserInfoResponse
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import cn.drabetor.zone.core.data.response.user.UserNoticeCommunityResponse
import cn.drabetor.zone.core.data.response.user.UserNoticeResponse
import cn.drabetor.zone.core.data.response.user.UserProfileResponse
import cn.drabetor.zone.core.data.response.user.UserRealInfoResponse
import cn.drabetor.zone.core.data.response.user.UserUniqueInfoResponse
import cn.drabetor.zone.core.data.response.user.UserUnreadMsgResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths begin with "/", so they resolve from the host root regardless of any path on the base URL.
 * Calls with no parameter, such as getCurrentUserInfo, signIn and getUserRealFullName, still send
 * a POST, with an empty body. Any caller-specific context must therefore come from outside the
 * method signature, for example headers added elsewhere. HTTP errors surface as exceptions thrown
 * from the suspend call.
 */
interface UserService {

    /** 绑定手机号 */
    @POST("/member/info/bindPhone")
    suspend fun bindPhone(@Body body: BindPhoneRequest): BaseResponse<Any>

    /** 第三方用户绑定账号 */
    @POST("/member/info/bind")
    suspend fun bindThirdPartyInfo(@Body body: UserThirdPartyRequest): BaseResponse<Any>

    /** 注销账号 */
    @POST("/member/login/delAccountNumber")
    suspend fun deleteAccount(@Body body: CheckVerifyCodeRequest): BaseResponse<Any>

    /**
     * Shares the /member/userCredit route group and the IdRequest input shape with getAmberPrize.
     * Unlike most write calls here, it declares a Boolean payload rather than Any, so the caller
     * receives a typed flag alongside the wrapper.
     */
    @POST("/member/userCredit/exchange")
    suspend fun exchangePrize(@Body body: IdRequest): BaseResponse<Boolean>

    /** 关注用户 */
    @POST("/member/follow/payAttention")
    suspend fun followUser(@Body body: IdRequest): BaseResponse<Any>

    /** 获取OSS签名 */
    @POST("/member/oss/getAliyunUploadSign")
    suspend fun getAliyunOssSign(@Body body: AliyunOssSignRequest): BaseResponse<AliyunOssSignResponse>

    /** 获取琥珀奖品 */
    @POST("/member/userCredit/detail")
    suspend fun getAmberPrize(@Body body: IdRequest): BaseResponse<AmberPrizeResponse>

    /** 获取当前用户信息 */
    @POST("/member/login/currentUserInfo")
    suspend fun getCurrentUserInfo(): BaseResponse<UserInfoResponse>

    /** 获取签到板信息 */
    @POST("/member/userCredit/collectAmber")
    suspend fun getSignBoard(): BaseResponse<SignBoardResponse>

    /**
     * Lives under /tools/appMsg with the notice endpoints but takes no PageRequest. It returns the
     * whole result as one List instead of a Page, so its size is whatever the server sends.
     */
    @POST("/tools/appMsg/myMsg")
    suspend fun getUnreadMsg(): BaseResponse<List<UserUnreadMsgResponse>>

    /**
     * Returns only an Int count from the same /tools/appMsg group, letting a caller show a number
     * without fetching the list from getUnreadMsg.
     */
    @POST("/tools/appMsg/unreadNum")
    suspend fun getUnreadMsgCount(): BaseResponse<Int>

    /** 用户账户信息 */
    @POST("/member/info/accountSecurity")
    suspend fun getUserAccountInfo(): BaseResponse<UserAccountInfoResponse>

    /** 获取用户主页信息 */
    @POST("/member/info/homePage")
    suspend fun getUserProfile(@Body body: IdRequest): BaseResponse<UserProfileResponse>

    /** 查询当前用户完整真实姓名 */
    @POST("/member/info/getCompleteRealName")
    suspend fun getUserRealFullName(): BaseResponse<String>

    /** 获取用户真实信息信息 */
    @POST("/member/info/getRealName")
    suspend fun getUserRealInfo(): BaseResponse<UserRealInfoResponse>

    /** 获取用户唯一信息 */
    @POST("/member/info/user")
    suspend fun getUserUniqueInfo(@Body body: UserUniqueInfoResponse): BaseResponse<UserUniqueInfoResponse>

    /** 分页查询琥珀奖品 */
    @POST("/member/userCredit/browseReward")
    suspend fun listAmberPrize(@Body body: PageRequest): BaseResponse<Page<AmberPrizeResponse>>

    /** 分页查询琥珀记录 */
    @POST("/member/userCredit/amberRecord")
    suspend fun listAmberRecord(@Body body: PageRequest): BaseResponse<Page<AmberRecordResponse>>

    /** 获取关注用户信息 */
    @POST("/member/follow/userFollowInfo")
    suspend fun listFollowUser(@Body body: FollowUserPageRequest): BaseResponse<Page<FollowUserResponse>>


    /**
     * POST /member/userCredit/myReward
     * 分页查询我的琥珀奖品
     */
    @POST("/member/userCredit/myReward")
    suspend fun listMyAmberPrize(@Body body: PageRequest): BaseResponse<Page<AmberPrizeResponse>>


    /**
     * POST /tools/appMsg/daoNotice
     * 分页查询通知（DAO社区通知）
     */
    @POST("/tools/appMsg/daoNotice")
    suspend fun listNoticeCommunity(@Body request: PageRequest): BaseResponse<Page<UserNoticeCommunityResponse>>


    /**
     * POST /tools/appMsg/page
     * 分页查询通知（系统通知）
     */
    @POST("/tools/appMsg/page")
    suspend fun listNoticeSystem(@Body request: PageRequest): BaseResponse<Page<UserNoticeResponse>>


    /**
     * POST /member/login/loginForToken
     * 登录
     */
    @POST("/member/login/loginForToken")
    suspend fun login(@Body request: UserLoginRequest): BaseResponse<UserLoginResponse>

    /**
     * 通过第三方登录, 只选择登录, 不自带绑定手机号
     * @param request 登录
     * @return 用户登录信息
     */
    @POST("/member/login/openLogin")
    suspend fun loginByThirdParty(@Body request: UserThirdPartyRequest): BaseResponse<UserLoginResponse>

    /**
     * 通过第三方登录, 附带绑定手机号
     * @param request 绑定手机号的登录
     * @return 用户登录信息
     */
    @POST("/member/login/bindAccount")
    suspend fun loginByThirdPartyWithBindPhone(
        @Body request: UserLoginByThirdPartyWithBindPhoneRequest
    ): BaseResponse<UserLoginResponse>

    /**
     * Posts a ResetPasswordRequest to /member/info/resetPwd. It is a separate route and request
     * type from setPassword below, and only the wrapper carries meaning because the payload is
     * typed Any.
     */
    @POST("/member/info/resetPwd")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): BaseResponse<Any>

    /**
     * Posts a SetPasswordRequest to /member/info/addPwd. It is distinct from resetPassword in both
     * route and request shape, and like it, it returns an untyped Any payload.
     */
    @POST("/member/info/addPwd")
    suspend fun setPassword(@Body body: SetPasswordRequest): BaseResponse<Any>

    /** 签到 */
    @POST("/member/userCredit/signIn")
    suspend fun signIn(): BaseResponse<Any>

    /** 取消用户账号和第三方账号的绑定关系 */
    @POST("/member/info/unbind")
    suspend fun unbindThirdPartyInfo(@Body body: UserThirdPartyRequest): BaseResponse<Any>

    /**
     * 取消关注用户
     * @param request 用户ID [IdRequest]
     */
    @POST("/member/follow/cancelFollow")
    suspend fun unfollowUser(@Body request: IdRequest): BaseResponse<Any>

    /** 更新用户自己的基础信息 */
    @POST("/member/info/updateUserInfo")
    suspend fun updateUserInfo(@Body body: UpdateUserInfoRequest): BaseResponse<Any>

    /** 实名认证 */
    @POST("/member/info/verified")
    suspend fun verifyRealInfo(@Body body: VerifyRealInfoRequest): BaseResponse<Any>

}
