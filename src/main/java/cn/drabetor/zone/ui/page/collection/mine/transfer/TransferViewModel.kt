/*
 * Drives a transfer dialog for either a collection item or a blind box, publishing dialog, grantee
 * and count state plus the last error as read-only flows. A screen calls initCollection or
 * initBlindBox first, then showDialog, which fetches the largest count that may be sent. Grantee
 * lookups go through UserRepository, and transfer reads the current id, type, count and grantee to
 * call CollectionRepository. Each network action runs on Dispatchers.IO in viewModelScope and
 * cancels the previous job of its own kind before starting.
 */
package cn.drabetor.zone.ui.page.collection.mine.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.onError
import cn.drabetor.common.data.onSuccess
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.core.repository.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TransferViewModel : ViewModel() {

    private val _dialogState = MutableStateFlow(DialogState())
    val dialogState = _dialogState.asStateFlow()

    private val _granteeState = MutableStateFlow(GranteeState())
    val granteeState = _granteeState.asStateFlow()

    private val _transferNumber = MutableStateFlow(TransferNumber())
    val transferNumber = _transferNumber.asStateFlow()

    private val _error = MutableStateFlow<AppException?>(null)
    val error = _error.asStateFlow()

    private var _queryGranteeJob: Job? = null
    private var _queryTransferNumberJob: Job? = null
    private var _transferJob: Job? = null

    /**
     * Only id and type are set here, so the count field keeps whatever value it already holds.
     */
    fun initBlindBox(blindBoxId: Long) {
        _dialogState.update { it.copy(id = blindBoxId, type = Type.BlindBox) }
    }

    /**
     * Collection transfers send collectItemId rather than a count, and the count field is seeded
     * with "1".
     */
    fun initCollection(nftId: Long, collectItemId: Long) {
        _dialogState.update { it.copy(id = nftId, type = Type.Collection) }
        _transferNumber.update { it.copy(inputNumber = "1", collectItemId = collectItemId) }
    }

    /**
     * This must follow an init call, because the query reads the dialog id and type; the defaults
     * are id 0 and Collection.
     */
    fun showDialog() {
        _dialogState.update { it.copy(isShow = true) }
        queryMaxTransferNumber()
    }

    fun dismissDialog() {
        _dialogState.update { it.copy(isShow = false) }
        // The pending lookup is cancelled before the grantee fields are reset.
        _queryGranteeJob?.cancel()
        _granteeState.value = GranteeState()
        // Resetting also clears maxNumber to -1; the collect item and the "1" default set by
        // initCollection are kept, so the next showDialog for the same collection sends them again.
        _transferNumber.update { TransferNumber(inputNumber = if (it.collectItemId != 0L) "1" else "", collectItemId = it.collectItemId) }
    }

    fun updateGranteeId(uid: String) {
        // Editing either field clears isSuccess, so an earlier successful lookup no longer counts
        // for the changed input.
        _granteeState.update { it.copy(uid = uid, isSuccess = false) }
    }

    fun updateGranteeNickname(nickname: String) {
        _granteeState.update { it.copy(nickname = nickname, isSuccess = false) }
    }

    fun updateTransferNumber(number: String) {
        // The input is clamped against the current maxNumber: with max 3, typing "7" stores "3".
        // Non-numeric text passes through, because toIntOrNull gives 0, which is not above the
        // max.
        val newNumber = _transferNumber.value.calculateNumber(number)
        _transferNumber.update { it.copy(inputNumber = newNumber) }
    }

    fun queryGranteeById() {
        // A non-numeric uid becomes null, which queryGrantee then sends as userId 0.
        queryGrantee(uid = _granteeState.value.uid.toLongOrNull())
    }

    fun queryGranteeByNickname() {
        queryGrantee(nickname = _granteeState.value.nickname)
    }

    private fun queryGrantee(uid: Long? = null, nickname: String? = null) {
        _queryGranteeJob?.cancel()
        _queryGranteeJob = viewModelScope.launch(Dispatchers.IO) {
            _granteeState.update { it.copy(isLoading = true, isSuccess = false) }
            UserRepository.getUserUniqueInfo(
                userId = uid ?: 0L, nickname = nickname ?: ""
            ).onSuccess { data ->
                data?.let { info ->
                    _granteeState.update {
                        // Both fields are overwritten with the server's values, so a search by uid
                        // also fills in the nickname, and the reverse.
                        it.copy(
                            isLoading = false,
                            isSuccess = true,
                            uid = info.userId.toString(),
                            nickname = info.nickname.toString()
                        )
                    }
                }
            }.onError { errorException ->
                _granteeState.update { it.copy(isLoading = false, isSuccess = false) }
                if (errorException.code == 991) {
                    // Show the "not found" hint in the field that was not searched by
                    uid?.let {
                        _granteeState.update { it.copy(nickname = "用户不存在") }
                    } ?: _granteeState.update { it.copy(uid = "用户不存在") }
                } else {
                    // Any error other than code 991 goes to the shared error flow instead of a
                    // field.
                    _error.value = errorException
                }
            }
        }
    }

    fun queryMaxTransferNumber() {
        _queryTransferNumberJob?.cancel()
        _queryTransferNumberJob = viewModelScope.launch(Dispatchers.IO) {
            _transferNumber.update { it.copy(isLoading = true) }
            // The id and type are read when the coroutine runs, not when this method is called.
            val id = _dialogState.value.id
            when (_dialogState.value.type) {
                Type.Collection -> {
                    CollectionRepository.getCollectionMaxTransferNumber(id = id)
                }

                Type.BlindBox -> {
                    CollectionRepository.getBlindBoxMaxTransferNumber(id = id)
                }
            }.onSuccess { data ->
                _transferNumber.update {
                    val newTransferNumber =
                        it.copy(isLoading = false, maxNumber = data ?: it.maxNumber)
                    // The existing input is clamped again against the new max: input "5" with a
                    // max of 2 becomes "2".
                    newTransferNumber.copy(inputNumber = newTransferNumber.calculateNumber(it.inputNumber))
                }
            }.onError { errorException ->
                _transferNumber.update { it.copy(isLoading = false) }
                _error.value = errorException
            }
        }
    }

    fun transfer() {
        _transferJob?.cancel()
        _transferJob = viewModelScope.launch(Dispatchers.IO) {
            val id = _dialogState.value.id
            val type = _dialogState.value.type
            // An unparsable count becomes 0. Only blind boxes reject a count of 0 or less, because
            // a collection transfer sends no count.
            val number = _transferNumber.value.inputNumber.toIntOrNull() ?: 0
            // A uid that is not numeric falls back to 0. Both uid and nickname are always sent.
            val uid = _granteeState.value.uid.toLongOrNull() ?: 0L
            val nickname = _granteeState.value.nickname
            val collectItemId = _transferNumber.value.collectItemId

            if (type == Type.BlindBox && number <= 0) {
                _error.value = AppException(message = "转赠数量有误")
                return@launch
            }

            // Loading is shown only after validation passes, so a rejected count never sets it.
            _dialogState.update { it.copy(isLoading = true, isTransferSuccess = false) }
            when (type) {

                Type.Collection -> CollectionRepository.transferCollection(
                    id = id,
                    toUserId = uid,
                    toUserNickname = nickname,
                    collectItemId = collectItemId
                )

                Type.BlindBox -> CollectionRepository.transferBlindBox(
                    id = id,
                    number = number,
                    toUserId = uid,
                    toUserNickname = nickname
                )
            }.onSuccess {
                _dialogState.update {
                    it.copy(isLoading = false, isTransferSuccess = true)
                }
                // dismissDialog resets the grantee and count fields but changes only isShow, so
                // isTransferSuccess stays true for observers.
                dismissDialog()
            }.onError { errorException ->
                _dialogState.update { it.copy(isLoading = false, isTransferSuccess = false) }
                _error.value = errorException
            }
        }
    }

    data class DialogState(
        val id: Long = 0,
        val type: Type = Type.Collection,
        val isShow: Boolean = false,
        val isLoading: Boolean = false,
        val isTransferSuccess: Boolean = false,
    ) {
        /**
         * The title is derived from type and recomputed with each copy.
         */
        val title = when (type) {
            Type.Collection -> "转赠数字藏品"
            Type.BlindBox -> "转赠加密盒子"
        }
    }

    data class GranteeState(
        val isLoading: Boolean = false,
        val isSuccess: Boolean = false,
        val uid: String = "",
        val nickname: String = ""
    )

    /**
     * A maxNumber of -1 means no limit has been fetched yet, and it is restored to -1 on dismiss.
     */
    data class TransferNumber(
        val isLoading: Boolean = false,
        val maxNumber: Int = -1,
        val inputNumber: String = "",
        val collectItemId: Long = 0,
    ) {
        fun calculateNumber(number: String):String {
            // While no max is known, the input is returned unchanged and no clamping happens.
            if (maxNumber < 0) return number
            return if ((number.toIntOrNull() ?: 0) > maxNumber) maxNumber.toString() else number
        }
    }

    enum class Type {
        Collection, BlindBox
    }
}
