/*
 * Defines the two transfer directions, each with a display label from toString, and makes them
 * Parcelable by writing the constant's name.
 */
package cn.drabetor.zone.ui.page.mine.transfer

import android.os.Parcel
import android.os.Parcelable

enum class TransferType: Parcelable {
    Given,
    Received;

    /**
     * Because toString returns the label, serialization has to use name rather than toString.
     */
    override fun toString(): String {
        return when (this) {
            Given -> {
                "我转赠的"
            }
            Received -> {
                "我受赠的"
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferType> = Creator()
    }

    class Creator: Parcelable.Creator<TransferType> {
        override fun createFromParcel(parcel: Parcel): TransferType {
            // The read reverses writeToParcel. A null string fails at !!, and a string that
            // matches no constant makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TransferType?> {
            return arrayOfNulls(size)
        }

    }
}
