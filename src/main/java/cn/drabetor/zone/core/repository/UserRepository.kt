package cn.drabetor.zone.core.repository

import cn.drabetor.common.core.emitToSharedFlowBus
import cn.drabetor.common.data.fetchNetwork
import cn.drabetor.common.data.isSuccess
import cn.drabetor.common.data.onError
import cn.drabetor.common.data.onSuccess
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.UserEvent
import cn.drabetor.zone.core.data.request.user.LoginMode
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.request.user.UserLoginByThirdPartyWithBindPhoneRequest
import cn.drabetor.zone.core.data.request.user.UserLoginRequest
import cn.drabetor.zone.core.data.request.user.UserThirdPartyRequest
import cn.drabetor.zone.core.data.response.user.UploadFileState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 用户相关API仓库
 * 管理用户信息、认证、关注/粉丝、签到和琥珀牌等业务
 */
object UserRepository {

	// 延迟初始化，需要时才创建 Service 实例
	internal val service by lazy(ServiceInitializer)

	// ==================== 登录认证相关 ====================

	/**
	 * 密码登录
	 * @param phone 手机号
	 * @param password 密码
	 */
	suspend fun loginByPassword(phone: String, password: String) =
		login(UserLoginRequest(phone, loginMode = LoginMode.Password.code, password = password))

	/**
	 * 验证码登录
	 * @param phone 手机号
	 * @param verify 验证码
	 */
	suspend fun loginByVerify(phone: String, verify: String) =
		login(UserLoginRequest(phone, loginMode = LoginMode.Verify.code, verifyCode = verify))

	/**
	 * QQ 登录
	 * @param openid QQ OpenID
	 * @param accessToken QQ 访问令牌
	 */
	suspend fun loginByQQ(openid: String, accessToken: String) =
		loginByThirdParty(UserThirdPartyRequest(accessToken, 2, openid))

	/**
	 * 微信登录
	 * @param openid 微信 OpenID
	 * @param accessToken 微信访问令牌
	 */
	suspend fun loginByWeChat(openid: String, accessToken: String) =
		loginByThirdParty(UserThirdPartyRequest(accessToken, 1, openid))

	/**
	 * The open type codes used in this file are 1 for WeChat and 2 for QQ; the bind and unbind
	 * calls use the same values.
	 */
	private suspend fun loginByThirdParty(request: UserThirdPartyRequest) =
		fetchNetwork(LoginByThirdPartyBlock(request)).apply {
			// Login info is stored only when the call succeeds and returns a body; an empty
			// success leaves the session unchanged. apply returns the original result, so callers
			// still see the outcome.
			onSuccess { if (it != null) LoginManager.saveLoginInfo(it) }
		}

	/**
	 * 微信登录并绑定手机号
	 */
	suspend fun loginByWeChatWithBindPhone(
		accessToken: String,
		openid: String,
		avatar: String,
		nickname: String,
		phone: String,
		verifyCode: String
	) = loginByThirdPartyWithBindPhone(
		UserLoginByThirdPartyWithBindPhoneRequest(
			accessToken,
			avatar,
			nickname,
			1,
			openid,
			phone,
			verifyCode
		)
	)

	/**
	 * QQ 登录并绑定手机号
	 */
	suspend fun loginByQQWithBindPhone(
		accessToken: String,
		openid: String,
		avatar: String,
		nickname: String,
		phone: String,
		verifyCode: String
	) = loginByThirdPartyWithBindPhone(
		UserLoginByThirdPartyWithBindPhoneRequest(
			accessToken,
			avatar,
			nickname,
			2,
			openid,
			phone,
			verifyCode
		)
	)

	/**
	 * Same open type codes as loginByThirdParty, 1 for WeChat and 2 for QQ. The phone is bound by
	 * the same call, and the returned login info is saved.
	 */
	private suspend fun loginByThirdPartyWithBindPhone(request: UserLoginByThirdPartyWithBindPhoneRequest) =
		fetchNetwork(LoginByThirdPartyWithBindPhoneBlock(request)).apply {
			// As with the other logins, nothing is stored when the body is null.
			onSuccess { if (it != null) LoginManager.saveLoginInfo(it) }
		}

	/**
	 * Shared by password and verify code login; the request carries only the field the chosen
	 * LoginMode needs and null for the other.
	 */
	private suspend fun login(request: UserLoginRequest) =
		fetchNetwork(LoginBlock(request)).apply {
			// Session state is written before the caller receives the result, so code that reacts
			// to success can already read LoginManager.
			onSuccess { if (it != null) LoginManager.saveLoginInfo(it) }
		}

	/**
	 * 设置密码
	 */
	suspend fun setPassword(password: String) = fetchNetwork(SetPasswordBlock(password))

	/**
	 * 重置密码（需要验证码）
	 * @param phone 手机号
	 * @param verify 验证码
	 * @param password 新密码
	 */
	suspend fun resetPassword(phone: String, verify: String, password: String) =
		fetchNetwork(ResetPasswordBlock(phone, verify, password))

	/**
	 * 绑定手机号
	 * @param phone 手机号
	 * @param verify 验证码
	 */
	suspend fun bindPhone(phone: String, verify: String) =
		fetchNetwork { bindPhoneCall(phone, verify) }

	/**
	 * 绑定 QQ
	 * @param openid QQ OpenID
	 * @param accessToken QQ 访问令牌
	 */
	suspend fun bindQQInfo(openid: String, accessToken: String) =
		bindThirdPartyInfo(UserThirdPartyRequest(accessToken, 2, openid))

	/**
	 * 绑定微信
	 * @param openid 微信 OpenID
	 * @param accessToken 微信访问令牌
	 */
	suspend fun bindWeChatInfo(openid: String, accessToken: String) =
		bindThirdPartyInfo(UserThirdPartyRequest(accessToken, 1, openid))

	/**
	 * Binding does not touch LoginManager, so the current session stays the same.
	 */
	private suspend fun bindThirdPartyInfo(request: UserThirdPartyRequest) =
		fetchNetwork { bindThirdPartyInfoCall(request) }

	/**
	 * 解绑 QQ
	 */
	suspend fun unbindQQInfo() = unbindThirdPartyInfo(2)

	/**
	 * 解绑微信
	 */
	suspend fun unbindWeChatInfo() = unbindThirdPartyInfo(1)

	/**
	 * openType must use the same codes as binding, 1 for WeChat and 2 for QQ.
	 */
	private suspend fun unbindThirdPartyInfo(openType: Int) =
		fetchNetwork { unbindThirdPartyInfoCall(openType) }

	/**
	 * 注销账号
	 * @param phone 手机号
	 * @param code 验证码
	 */
	suspend fun deleteAccount(phone: String, code: String) =
		fetchNetwork { deleteAccountCall(phone, code) }.apply {
			// Session data is cleared only when the deletion request succeeds; on failure the user
			// stays logged in so the flow can be retried.
			if (isSuccess()) LoginManager.clearLoginInfo()
		}

	// ==================== 文件上传 ====================

	/**
	 * 上传文件
	 * @param localFilePath 本地文件路径
	 * @param type 上传类型
	 */
	suspend fun uploadFile(localFilePath: String, type: UploadType): Flow<UploadFileState> =
		callbackFlow {
			// Each progress or result state is pushed into the flow with trySend, which does not
			// suspend inside the OSS callbacks; if the channel is closed the state is dropped
			// instead of throwing. uploadFile ends in awaitClose, which keeps the callbackFlow
			// open so states reported later still reach the collector. The flow only completes
			// when the collector cancels or the channel is closed.
			uploadFile(this, localFilePath, type)
		}

	// ==================== 用户信息相关 ====================

	/**
	 * 获取当前登录用户信息
	 */
	suspend fun getCurrentUserInfo() =
		fetchNetwork { getCurrentUserInfoCall() }.apply {
			onSuccess {
				// A success with an empty body leaves the cached user info as it was.
				if (it != null) {
					// Every field of the cached user info is replaced by the server copy, so a
					// null field in the response also overwrites the cached value.
					LoginManager.updateUserInfo(
						avatarUrl = it.avatar,
						nickname = it.nickname,
						phone = it.username,
						uid = it.id,
						isVerified = it.isVerified,
						isAgreeCommunityContract = it.isAgreeCommunityContract,
						type = it.userProperties
					)
				}
			}
		}

	/**
	 * 更新用户信息
	 * @param avatar 新头像 URL
	 * @param nickname 新昵称
	 * @param signature 新签名
	 * @param backgroundImg 新背景图 URL
	 */
	suspend fun updateUserInfo(
		avatar: String? = null,
		nickname: String? = null,
		signature: String? = null,
		backgroundImg: String? = null
	) = fetchNetwork { updateUserInfoCall(avatar, nickname, signature, backgroundImg) }

	/**
	 * 同意社区契约
	 */
	suspend fun agreeCommunityContract() =
		fetchNetwork { agreeCommunityContractCall() }.apply {
			// Only the contract flag is changed locally, so the cached user info matches the
			// server without refetching the whole profile.
			onSuccess { LoginManager.updateUserInfo(isAgreeCommunityContract = true) }
		}

	/**
	 * 查询用户唯一信息
	 * @param userId 用户ID
	 * @param nickname 昵称
	 */
	suspend fun getUserUniqueInfo(userId: Long = 0, nickname: String = "") =
		fetchNetwork { fetchUserUniqueInfo(userId, nickname) }

	/**
	 * 获取用户账户信息
	 */
	suspend fun getUserAccountInfo() = fetchNetwork { fetchUserAccountInfo() }

	// ==================== 通知消息相关 ====================

	/**
	 * 分页获取系统通知
	 */
	suspend fun listNoticeSystem(pageNumber: Int, pageSize: Int) =
		fetchNetwork(ListNoticeSystemBlock(pageNumber, pageSize))

	/**
	 * 分页获取社区通知
	 */
	suspend fun listNoticeCommunity(pageNumber: Int, pageSize: Int) =
		fetchNetwork(ListNoticeCommunityBlock(pageNumber, pageSize))

	/**
	 * 获取未读消息
	 */
	suspend fun getUnreadMsg() = fetchNetwork { getUnreadMsgCall() }

	/**
	 * 获取未读消息数量
	 */
	suspend fun getUnreadMsgCount() = fetchNetwork { fetchUnreadMsgCount() }

	// ==================== 实名认证相关 ====================

	/**
	 * 获取当前用户实名信息
	 */
	suspend fun getUserRealInfo() =
		fetchNetwork { fetchUserRealInfo() }.apply {
			// A successful response is taken to mean the user is verified, whatever the body
			// holds.
			onSuccess { LoginManager.updateUserInfo(isVerified = true) }
			// 错误码 2002 表示未实名
			onError { if (it.code == 2002) LoginManager.updateUserInfo(isVerified = false) }
		}

	/**
	 * 获取用户实名全名
	 */
	suspend fun getUserRealFullName() = fetchNetwork { fetchUserRealFullName() }

	/**
	 * 实名信息验证
	 * @param name 姓名
	 * @param idCardNumber 身份证号
	 */
	suspend fun verifyRealInfo(name: String, idCardNumber: String) =
		fetchNetwork { verifyRealInfoCall(name, idCardNumber) }

	// ==================== 用户档案相关 ====================

	/**
	 * 查询用户档案信息
	 * @param userId 用户ID
	 */
	suspend fun getUserProfile(userId: Long) = fetchNetwork { fetchUserProfile(userId) }

	// ==================== 关注相关 ====================

	/**
	 * 关注用户
	 * @param userId 用户ID
	 * @param isFollowed 是否关注
	 */
	suspend fun followUser(userId: Long, isFollowed: Boolean) =
		fetchNetwork { followUserCall(isFollowed, userId) }.apply {
			// The follow event goes out only after the server accepts the change, so listeners
			// never show a follow state the server rejected. It carries the requested isFollowed
			// value, not a value read back from the response.
			onSuccess { emitToSharedFlowBus(UserEvent.Follow(userId, isFollowed)) }
		}

	/**
	 * 查询关注/粉丝列表
	 * @param keyword 搜索关键词
	 * @param pageNumber 页码
	 * @param pageSize 每页条数
	 * @param fans 是否查询粉丝
	 */
	suspend fun listFollowUser(keyword: String, pageNumber: Int, pageSize: Int, fans: Boolean) =
		fetchNetwork { listFollowUserCall(keyword, pageNumber, pageSize, fans) }

	// ==================== 签到相关 ====================

	/**
	 * 获取签到看板
	 */
	suspend fun getSignBoard() = fetchNetwork { getSignBoardCall() }

	/**
	 * 每日签到
	 */
	suspend fun signIn() = fetchNetwork(SignInBlock())

	// ==================== 琥珀牌相关 ====================

	/**
	 * 查询琥珀牌记录
	 * @param pageNumber 页码
	 * @param pageSize 每页条数
	 */
	suspend fun listAmberRecord(pageNumber: Int, pageSize: Int) =
		fetchNetwork { listAmberRecordCall(pageNumber, pageSize) }

	/**
	 * 查询琥珀牌兑换奖励
	 * @param pageNumber 页码
	 * @param pageSize 每页条数
	 */
	suspend fun listAmberPrize(pageNumber: Int, pageSize: Int) =
		fetchNetwork { listAmberPrizeCall(pageNumber, pageSize) }

	/**
	 * 查询我的奖品
	 * @param pageNumber 页码
	 * @param pageSize 每页条数
	 */
	suspend fun listMyAmberPrize(pageNumber: Int, pageSize: Int) =
		fetchNetwork(ListMyAmberPrizeBlock(pageNumber, pageSize))

	/**
	 * 查询奖品详情
	 * @param id 奖品ID
	 */
	suspend fun getAmberPrize(id: Long) = fetchNetwork { getAmberPrizeCall(id) }

	/**
	 * 兑换奖品
	 * @param id 奖品ID
	 */
	suspend fun exchangePrize(id: Long) = fetchNetwork { exchangePrizeCall(id) }
}
