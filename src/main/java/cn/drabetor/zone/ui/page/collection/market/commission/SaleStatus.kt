/*
 * Sale states, parcelable so that ListFragment can carry one in its arguments.
 */
package cn.drabetor.zone.ui.page.collection.market.commission

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SaleStatus : Parcelable {
    Pending,
    OnSale,
    Sold
}
