package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.collection.BlindBoxUnboxingRequest
import cn.drabetor.zone.core.data.request.collection.CommissionSaleConfigRequest
import cn.drabetor.zone.core.data.request.collection.TransferRequest
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call switches to Dispatchers.IO, so callers may invoke these from the main thread.
 */
object CollectionRepository {
    val service = ServiceFactory.create(CollectionService::class.java)

    // Transfer type 1 marks a blind box
    suspend fun transferBlindBox(
        id: Long,
        toUserNickname: String,
        toUserId: Long,
        number: Int
    ) = withContext(Dispatchers.IO) {
        // number is passed through unchecked; a zero or negative count goes to the server as
        // given.
        service.transfer(
            TransferRequest(
                id,
                1,
                toUserNickname,
                toUserId,
                number
            )
        )
    }

    // Transfer type 0 marks an NFT; only the given collect item is moved
    suspend fun transferCollection(
        collectItemId: Long,
        id: Long,
        toUserNickname: String,
        toUserId: Long
    ) = withContext(Dispatchers.IO) {
        // The target item goes in list, not number, so the server moves that one collect item and
        // no other unit of the same id.
        service.transfer(
            TransferRequest(
                id,
                0,
                toUserNickname,
                toUserId,
                list = listOf(collectItemId)
            )
        )
    }

    suspend fun transferNft(
        nftId: Long,
        toUserNickname: String,
        toUserId: Long
    ) = withContext(Dispatchers.IO) {
        // Type 0 with number = 1 moves one unit of the NFT by count, unlike transferCollection,
        // which names the exact item in list.
        service.transfer(
            TransferRequest(
                nftId,
                0,
                toUserNickname,
                toUserId,
                number = 1
            )
        )
    }

    // Unboxing mode 1 opens all boxes, 0 opens a single one
    suspend fun unboxingAllBlindBox(blindBoxId: Long) = withContext(Dispatchers.IO) {
        service.blindBoxUnboxing(
            BlindBoxUnboxingRequest(
                blindBoxId, 1
            )
        )
    }

    suspend fun unboxingOneBlindBox(blindBoxId: Long) = withContext(Dispatchers.IO) {
        service.blindBoxUnboxing(
            BlindBoxUnboxingRequest(
                blindBoxId, 0
            )
        )
    }

    /**
     * Only the sale id is sent; the other request fields keep their defaults.
     */
    suspend fun takeDownCommissionSale(id: Long) = withContext(Dispatchers.IO) {
        service.takeDownCommissionSale(
            CommissionSaleConfigRequest(id)
        )
    }
}
