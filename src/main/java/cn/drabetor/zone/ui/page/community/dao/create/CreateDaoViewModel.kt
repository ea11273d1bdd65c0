/*
 * Holds the state of a two-step form for creating a dao: a basic step (name, uploaded logo, type)
 * and a detail step (NFT threshold choices). Compose state fields feed two derived validity flags.
 * nextStep reruns the name check, which moves step to Detail only on success. create turns the
 * choices into numeric codes and sends them to CommunityRepository. The init block watches the
 * logo upload and copies each successful result into picture.
 */
package cn.drabetor.zone.ui.page.community.dao.create

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.redo
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.usecase.UploadUseCase
import cn.drabetor.zone.ui.ext.TaskUseCase

import kotlinx.coroutines.launch

class CreateDaoViewModel : ViewModel() {
    var step: Step by mutableStateOf(Step.Basic)
        private set


    /** 第一步 基本信息 */
    var name: String by mutableStateOf("")
    var picture: String by mutableStateOf("")
        private set

    val logo = UploadUseCase(viewModelScope)

    init {
        // 这里监听logo上传状态
        viewModelScope.launch {
            logo.collect {
                if (it is StateData.Success) {
                    // Only a Success with non-null data replaces picture, so a failed or pending
                    // upload keeps the previous picture.
                    it.data?.let { picture = it }
                }
            }
        }
    }

    enum class DaoType {
        Platform,
        Personal,
    }

    var type: DaoType? by mutableStateOf(null)


    /*
    *  是否设置NFT门槛
    * */
    var existNftThreshold: Boolean? by mutableStateOf(null)


    /*
    *  是否创建NFT
    * */
    var createNft: Boolean? by mutableStateOf(null)


    /*
    *  创建NFT的名称
    * */
    var createNftName: String by mutableStateOf("")


    /*
    *  创建NFT的数量
    * */
    var createNftNumber: String by mutableStateOf("")

    /*
    *  已有NFT
    * */
    var existNft: MyCollectionGroupResponse? by mutableStateOf(null)


    /*
    *  NFT 门槛是否有效
    * */
    private val thresholdValid: Boolean by derivedStateOf {
        // Unanswered choices (null) make the threshold invalid, and choosing no threshold makes it
        // valid whatever the NFT fields hold. For example, with a new NFT named "A", a count of
        // "0" fails because it must be above 0, and "abc" fails because toIntOrNull gives null.
        when (existNftThreshold) {
            true -> {
                when (createNft) {
                    true -> {
                        val number = createNftNumber.toIntOrNull()
                        createNftName.isNotBlank() && number != null && number > 0
                    }
                    false -> {
                        existNft != null
                    }
                    null -> false
                }
            }
            false -> true
            null -> false
        }
    }

    val formValid by derivedStateOf {
        name.isNotBlank()
                && picture.isNotBlank()
                && type != null
                && thresholdValid
    }


    /**
     * The check's result is returned unchanged as the task's value.
     */
    val checkName = TaskUseCase {
        val checkName = CommunityRepository.checkDaoName(name)
        if (checkName is StateData.Success) {
            step = Step.Detail
        }
        checkName
    }


    /**
     * 创建通证dao
     */

    val create = TaskUseCase<Long> {
        // Call this only when formValid is true, or the non-null assertions here and below throw.
        val type = when (type!!) {
            DaoType.Platform -> 0
            DaoType.Personal -> 1
        }
        // 门槛类型: 0无门槛 1新通证 2已存在
        val thresholdType = when (existNftThreshold!!) {
            true -> {
                when (createNft!!) {
                    true -> 1
                    false -> 2
                }
            }
            false -> 0
        }
        // nftId and issueNum are sent whenever existNft or a numeric count is set, even
        // if the chosen threshold type does not use them.
        CommunityRepository.createDao(
            this@CreateDaoViewModel.name,
            picture,
            type,
            thresholdType,
            nftId = existNft?.id,
            nftName = when (createNft) {
                // A new NFT uses the typed name; otherwise the chosen NFT's name is sent, or null
                // if none is chosen.
                true -> createNftName
                else -> existNft?.name
            },
            issueNum = createNftNumber.toIntOrNull()
        )
    }


    fun previousStep() {
        // Going back keeps every entered field.
        step = Step.Basic
    }

    fun nextStep() {
        // step is not set here; it advances only when the rerun name check succeeds.
        checkName.redo()
    }

    enum class Step {
        Basic, Detail
    }
}
