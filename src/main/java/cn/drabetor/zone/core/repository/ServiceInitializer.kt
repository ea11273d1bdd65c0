/*
 * Each invoke asks NetworkManager's Retrofit instance to create a new UserService proxy.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.UserService

/**
 * 用户网络服务初始化器
 */
internal object ServiceInitializer : () -> UserService {
    override fun invoke(): UserService =
        NetworkManager.retrofit.create(UserService::class.java)
    
}
