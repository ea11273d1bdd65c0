package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.domain.NetworkManager
import cn.drabetor.zone.core.domain.service.CommunityService

object CommunityRepository {
    /**
     * Created on first access, after which every repository call reuses the same service.
     */
    val service by lazy {
        NetworkManager.retrofit.create(CommunityService::class.java)
    }
}
