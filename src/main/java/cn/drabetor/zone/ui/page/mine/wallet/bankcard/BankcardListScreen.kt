/*
 * Renders the bankcard list from BankcardListViewModel state in one of two modes: a management
 * list where each card can be unbound, or a pick mode where tapping a card reports it through
 * onPickBankcard. Both modes share one add-card path. It shows a popup leading to real-name
 * verification for unverified users, or a limit popup at ten cards. Otherwise it launches
 * AddBankcardActivity, and a true result refreshes the list. Whenever the loaded list changes, its
 * size is pushed into the WalletViewModel, and each new error value is shown as a toast.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard

import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.getAppVMStoreOwner
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.payment.BankcardResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity
import cn.drabetor.zone.ui.page.mine.wallet.WalletViewModel
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.add.AddBankcardActivity
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.components.AddBankcard
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.components.Bankcard
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.components.CheckBox
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.components.UnbindText

/**
 * The WalletViewModel default comes from the store owner returned by getAppVMStoreOwner on the
 * current context, not from this composition's default owner.
 */
@Composable
fun BankcardListScreen(
    bankcardListVM: BankcardListViewModel,
    model: WalletViewModel = viewModel(
        WalletViewModel::class.java,
        LocalContext.current.getAppVMStoreOwner()
    ),
    onPickBankcard: (BankcardResponse) -> Unit
) {
    val context = LocalContext.current

    val state = bankcardListVM.state.collectAsState().value

    // A null list, meaning not yet loaded, is read as empty, so the size checks and the item list
    // also work with zero cards.
    val bankcards = derivedStateOf { state.myBankcards.orEmpty() }.value

    val isVerified = LoginManager.isVerified().collectAsState().value

    // This is keyed on the list itself, so it reruns only when the list changes. While the list is
    // still null, the count update is skipped rather than sent as zero.
    LaunchedEffect(state.myBankcards) {
        state.myBankcards?.let { model.updateBankcardCount(it.size) }
    }

    // The launcher's callback gets a Boolean result from the contract, and only true triggers a
    // reload of the cards.
    val addBankCardContract = rememberLauncherForActivityResult(AddBankcardActivity.AddBankcard()) {
        if (it) bankcardListVM.refreshMyBankCardList()
    }

    // Keyed on the error value, so a repeat of the same error after recomposition does not toast
    // again.
    LaunchedEffect(state.error) {
        toast(state.error)
    }

    // The checks run in order, so verification wins over the limit. An unverified user with 10
    // cards sees the verification popup. A verified user with 10 cards sees the limit popup, and
    // one with 9 goes straight to the add screen.
    fun addBankCard() {
        when {
            isVerified.not() -> {
                TextConfirmPopup.show(
                    context,
                    "您当前未完成实名认证，请完成实名认证后再进行绑定。",
                    Int.MAX_VALUE,
                    confirmText = "立即前往",
                    onDismissClick = { it.dismiss() },
                    onConfirmClick = {
                        RealNameActivity.start(context)
                        it.dismiss()
                    },
                )
            }

            // The limit of 10 here must stay in step with the "/10" counter shown on the add row
            // below.
            bankcards.size >= 10 -> {
                TextConfirmPopup.show(
                    context,
                    "已达银行卡绑定数量上限，请先解绑不使用的银行卡。",
                    Int.MAX_VALUE,
                    onDismissClick = { it.dismiss() },
                    onConfirmClick = { it.dismiss() },
                )
            }

            else -> addBankCardContract.launch(Unit)
        }
    }

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // Back closes the screen only when the context is an Activity; otherwise the tap does
        // nothing.
        TopBar(
            startIconResId = R.drawable.common_back_ic,
            title = state.pageTitle,
            startOnClick = {
                if(context is Activity) context.finish()
            }
        )

        Box(modifier = Modifier.weight(1f)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 15.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // While loading, only the loading row is shown, so neither the cards nor the add
                // row can be tapped.
                when {
                    state.isLoading -> item {
                        BankcardListLoadingItem()
                    }

                    else -> {
                        items(bankcards) {
                            Bankcard(
                                bankcard = it,
                                modifier = if(state.isPickMode) {
                                    Modifier.debounceClickable { onPickBankcard.invoke(it) }
                                } else Modifier
                            ) {
                                // A card shows as checked when state.checked compares equal to it
                                // with ==.
                                if(state.isPickMode) CheckBox(isChecked = state.checked == it) {
                                    onPickBankcard.invoke(it)
                                } else UnbindText {
                                    bankcardListVM.unbindBankCard(it.id)
                                }
                            }
                        }

                        item {
                            if(state.isPickMode) {
                                AddBankcard(
                                    title = "使用新的银行卡",
                                    enabledArrow = true,
                                    modifier = Modifier.debounceClickable { addBankCard() }
                                )
                                // In pick mode, a fixed 348dp of blank space is added below the
                                // add row at the end of the list.
                                Spacer(Modifier.height(348.dp))
                            } else AddBankcard(
                                title = "添加银行卡",
                                subtitle = "${bankcards.size}/10",
                                modifier = Modifier.debounceClickable { addBankCard() }
                            )
                        }
                    }
                }
            }
        }
    }
}
