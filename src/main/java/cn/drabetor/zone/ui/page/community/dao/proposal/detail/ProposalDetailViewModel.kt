/*
 * Holds the state of one proposal's detail screen: the proposal itself, a paged list of its votes,
 * and the status of the user's own vote. init stores the id that every query reads, then loads the
 * proposal. Each successful proposal load refreshes the vote list, and each successful vote
 * reloads the proposal, so one vote ends up refreshing both.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.doOnSuccess
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase
import cn.drabetor.zone.ui.ext.Pagination

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProposalDetailViewModel : ViewModel() {

    /**
     * Stays 0 until init is called. Both loaders read it when they refresh, so init must run
     * before any refresh or vote.
     */
    private var proposalId: Long = 0L

    val proposal: UseCase<ProposalResponse?> = TaskUseCase {
        CommunityRepository.getProposalById(proposalId).doOnSuccess {
            votes.refresh()
        }
    }

    val votes: Pagination<ProposalVoteResponse> = Pagination {
        pageNumber, pageSize ->
        CommunityRepository.listProposalVote(proposalId, pageNumber, pageSize)
    }

    private var _votingJob: Job? = null
    private val _voting = MutableStateFlow<StateData<Any>>(StateData.None)
    val voting: StateFlow<StateData<Any>> = _voting.asStateFlow()

    fun init(id: Long) {
        proposalId = id
        proposal.refresh()
    }

    fun vote(accept: Boolean, number: Int) {
        // Any earlier vote request is cancelled first, so only one job writes to _voting at a
        // time.
        cancelVoting()
        _votingJob = viewModelScope.launch(Dispatchers.IO) {
            _voting.update {
                StateData.Loading
            }
            // The repository's StateData result replaces Loading. Its doOnSuccess block reloads
            // the proposal, which then refreshes the votes.
            _voting.update {
                CommunityRepository.voteProposal(proposalId, number, accept).doOnSuccess {
                    proposal.refresh()
                }
            }
        }
    }

    fun cancelVoting() {
        _votingJob?.cancel()
        // Only a Loading state is reset to None, so a finished vote's result stays visible after
        // cancelling.
        _voting.update { if (it == StateData.Loading) StateData.None else it }
    }

}
