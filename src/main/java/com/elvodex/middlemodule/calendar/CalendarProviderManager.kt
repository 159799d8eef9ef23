package com.elvodex.middlemodule.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * The app's reminders in the system calendar (CalendarContract): one local calendar account of
 * the app, its events, and a reminder for each.
 */
object CalendarProviderManager {

    private const val ACCOUNT_NAME = "credit_calendar"
    private const val ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL
    private const val DISPLAY_NAME = "还款提醒"

    /**
     * The id of the app's calendar account, created when missing; -1 when the provider refuses
     * (no permission or no calendar provider).
     */
    @JvmStatic
    fun obtainCalendarAccountId(context: Context): Long {
        val existing = queryAccountId(context)
        if (existing >= 0) return existing
        return try {
            val values = ContentValues().apply {
                put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            }
            val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build()
            val created = context.contentResolver.insert(uri, values)
            if (created == null) -1 else ContentUris.parseId(created)
        } catch (e: Exception) {
            -1
        }
    }

    private fun queryAccountId(context: Context): Long {
        return try {
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
                arrayOf(ACCOUNT_NAME, ACCOUNT_TYPE),
                null
            )?.use { if (it.moveToFirst()) it.getLong(0) else -1L } ?: -1L
        } catch (e: Exception) {
            -1
        }
    }

    /** The events of the account [calendarId], by start time. */
    @JvmStatic
    fun queryAccountEvents(context: Context, calendarId: Long): Map<Long, CalendarEvent> {
        val result = HashMap<Long, CalendarEvent>()
        if (calendarId < 0) return result
        try {
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(
                    CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                    CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                    CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                    CalendarContract.Events.RRULE
                ),
                "${CalendarContract.Events.CALENDAR_ID} = ?",
                arrayOf(calendarId.toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val event = CalendarEvent(
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6)
                    )
                    event.id = cursor.getLong(0)
                    result[event.start] = event
                }
            }
        } catch (e: Exception) {
            // no permission or no provider: no events
        }
        return result
    }

    /**
     * Adds [event] to the app's account with its reminder. Returns the new event id; -1 when
     * there is no account, -2 when the event could not be stored, -3 when the reminder could not.
     */
    @JvmStatic
    fun addCalendarEvent(context: Context, event: CalendarEvent): Long {
        val calendarId = obtainCalendarAccountId(context)
        if (calendarId < 0) return -1
        return try {
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.title)
                put(CalendarContract.Events.DESCRIPTION, event.description)
                put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation)
                put(CalendarContract.Events.DTSTART, event.start)
                put(CalendarContract.Events.DTEND, event.end)
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                if (event.rRule != null) put(CalendarContract.Events.RRULE, event.rRule)
            }
            val eventUri: Uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
                ?: return -2
            val eventId = ContentUris.parseId(eventUri)
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, event.advanceTime)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            if (context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) -3 else eventId
        } catch (e: Exception) {
            -2
        }
    }

    /** Deletes the event [eventId]; the number of rows deleted, -1 when refused. */
    @JvmStatic
    fun deleteCalendarEvent(context: Context, eventId: Long): Int {
        return try {
            context.contentResolver.delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null
            )
        } catch (e: Exception) {
            -1
        }
    }
}
