/*
 * Handles three actions on a sale-calendar item: toggling pre-order, toggling follow, and adding a
 * device calendar reminder for the sale. The two toggles pass the item's id and the opposite of
 * its current flag to CommunityRepository inside ctx.oneshot. The reminder path first asks for
 * confirmation, then requests calendar permissions. When they are granted, it writes an event and
 * a reminder through the content resolver and shows a toast. Otherwise it opens the system event
 * editor. Both routes start the event five minutes before saleTime.
 */
package cn.drabetor.zone.ui.page.community.calendar.components

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.popup.oneshot
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import java.util.TimeZone

class CalendarItemListener(private val ctx: Context) {

    /**
     * Sends the inverse of isPreOrder, so an item already pre-ordered is un-pre-ordered; the
     * passed object itself is not modified here.
     */
    fun onPreBuyClick(calendar: SaleCalendarResponse) {
        ctx.oneshot {
            CommunityRepository.preBuySaleCalendar(calendar.id, !calendar.isPreOrder)
        }
    }

    /**
     * Same toggle pattern as pre-buy, flipping isFollow.
     */
    fun onFollowClick(calendar: SaleCalendarResponse) {
        ctx.oneshot {
            CommunityRepository.followSaleCalendar(calendar.id, !calendar.isFollow)
        }
    }

    fun onRemindClick(calendar: SaleCalendarResponse) {
        TextConfirmPopup.show(ctx,
            text = "是否要在日历中创建提醒事件？",
            onDismissClick = { it.dismiss() },
            onConfirmClick = {
                it.dismiss()
                checkPermissionWithAddRemind(calendar)
            })
    }

    // Falls back to the system calendar editor if permission is denied or the direct insert fails
    private fun checkPermissionWithAddRemind(calendar: SaleCalendarResponse) {
        PermissionUtils.permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Any exception from the insert, including the RuntimeException raised when
                    // the resolver returns null, leads to the editor fallback instead of the
                    // toast.
                    runCatching {
                        insertRemindToCalendar(calendar)
                    }.onSuccess {
                        ToastUtils.showLong(
                            "您设置的【${calendar.name}】将于【${TimeUtils.millis2String(calendar.saleTime)}】开售，" +
                                    "开售前5分钟将为您提醒。"
                        )
                    }.onFailure {
                        jumpToCalendarWithAddRemind(calendar)
                    }
                }

                override fun onDenied() {
                    jumpToCalendarWithAddRemind(calendar)
                }
            }).request()
    }

    private fun insertRemindToCalendar(calendar: SaleCalendarResponse) {
        // The event starts 300,000 ms before the sale: a saleTime of 1,000,000 gives DTSTART
        // 700,000 and DTEND 1,000,000.
        val dueMills = calendar.saleTime - 5 * 60 * 1000L
        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, dueMills)
            put(CalendarContract.Events.DTEND, calendar.saleTime)
            put(CalendarContract.Events.TITLE, calendar.name)
            put(CalendarContract.Events.DESCRIPTION, "${calendar.name}还有5分钟就要开售")
            put(CalendarContract.Events.CALENDAR_ID, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The new event's URI ends in its row id, which parseId reads below to link the reminder
        // to this event.
        val eventUri = ctx.contentResolver
            .insert(CalendarContract.Events.CONTENT_URI, values) ?: throw RuntimeException()
        ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            // Zero minutes makes the reminder fire at DTSTART, which is already five minutes
            // before the sale.
            put(
                CalendarContract.Reminders.MINUTES,
                0
            )
            put(
                CalendarContract.Reminders.METHOD,
                0 /* REMINDER_METHOD_DEFAULT */
            )
        }.let { reminder ->
            ctx.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) ?: throw RuntimeException()
        }
    }

    private fun jumpToCalendarWithAddRemind(calendar: SaleCalendarResponse) {
        // Only pre-fills the system editor; nothing is saved unless the user confirms there, and
        // no end time is supplied.
        Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (calendar.saleTime - 5 * 60 * 1000L))
            .putExtra(CalendarContract.Events.TITLE, calendar.name)
            .putExtra(CalendarContract.Events.DESCRIPTION, "${calendar.name}还有5分钟就要开售")
            .putExtra(
                CalendarContract.Events.AVAILABILITY,
                CalendarContract.Events.AVAILABILITY_BUSY
            )
            .putExtra(CalendarContract.Events.HAS_ALARM, 1)
            .let { ctx.startActivity(it) }
    }
}
